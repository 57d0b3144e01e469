package app.api.client;

import app.api.client.request.EventRequest;
import app.api.model.ApiResponse;
import app.api.model.ApiService;

import retrofit2.Call;

public class ReportClient {

    private static ApiService service;

    private static boolean enabled;

    public static ApiService init(String endPoint, boolean enable) {
        enabled = enable;
        return service = RetrofitClient.createBuilder(endPoint).build().create(ApiService.class);
    }

    public static Call<ApiResponse<Object>> reportEvent(EventRequest event) {
        if (service != null && enabled) {
            return service.reportEvent(event);
        }
        return null;
    }
}
