/*
 * Holds a separately configured ApiService for event reports, built by init against its own
 * endpoint. reportEvent returns null instead of a Call before init has run or while reporting is
 * disabled, so callers must check for null.
 */
package app.api.client;

import app.api.model.ApiResponse;
import app.api.model.ApiService;
import app.api.request.ErrorDetail;

import retrofit2.Call;

public class ReportClient {

    private static ApiService service;

    private static boolean enabled;

    public static ApiService init(String endPoint, boolean enable) {
        enabled = enable;
        return service = RetrofitClient.createBuilder(endPoint).build().create(ApiService.class);
    }

    public static Call<ApiResponse<Object>> reportEvent(ErrorDetail event) {
        if (service != null && enabled) {
            return service.reportEvent(event);
        }
        return null;
    }
}
