// Stands in for com.chartboost.sdk.Model.CBError of the Chartboost SDK (not served).
package com.chartboost.sdk.Model;

public class CBError {

    public enum CBImpressionError {
        SESSION_NOT_STARTED
    }
}
