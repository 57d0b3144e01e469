/*
 * Gson payload that pairs an integer error type with a detail string, serialized under "type" and
 * "detail".
 */
package app.api.request;

import com.google.gson.annotations.SerializedName;

public class ErrorDetail {


    @SerializedName("type")
    public int type;
    @SerializedName("detail")
    public String detail;


    public ErrorDetail(int type, String detail) {
        this.type = type;
        this.detail = detail;
    }
}
