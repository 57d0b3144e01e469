// Stands in for com.inmobi.ads.InMobiAdRequestStatus of the InMobi SDK (not served): why a load
// failed.
package com.inmobi.ads;

public class InMobiAdRequestStatus {

    private final String message;

    public InMobiAdRequestStatus(String message) {
        this.message = message;
    }
}
