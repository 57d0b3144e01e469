/*
 * Payload of the check endpoint, carrying a single integer status.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * Details about status
 */
public class StatusResponse {

    @SerializedName("status")
    public int status;
}
