package app.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * Common response container, used in all requests
 */
public class ApiResponse<T> {

    /** Response code */
    @SerializedName("code")
    public int code;

    /** Response timestamp */
    @SerializedName("ts")
    public long timestamp;

    /** Response type */
    @SerializedName("type")
    public String type;

    /** Error object */
    @SerializedName("error")
    public ErrorResponse error;

    /** Response payload
     * May be null
     */
    @SerializedName("response")
    public T data;
}
