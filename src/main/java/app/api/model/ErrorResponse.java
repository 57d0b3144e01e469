package app.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * Object used when server returns error
 */
public class ErrorResponse {

    /** Code of the error */
    @SerializedName("code")
    public int code;

    /** Error description */
    @SerializedName("message")
    public String message;

}
