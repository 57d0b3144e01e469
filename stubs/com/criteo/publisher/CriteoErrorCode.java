// Stands in for com.criteo.publisher.CriteoErrorCode of the Criteo Publisher SDK (not served).
package com.criteo.publisher;

public enum CriteoErrorCode {
    ERROR_CODE_INTERNAL_ERROR
}
