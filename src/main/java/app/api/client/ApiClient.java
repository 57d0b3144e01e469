/*
 * Static entry points for the backend API. Each method returns an unexecuted Retrofit Call from
 * one ApiService shared by all of them, so the caller chooses whether to execute or enqueue it.
 * The service is built once, on first use of the class, against the default base URL from
 * RetrofitClient, so every request carries the parameters its interceptor adds.
 */
package app.api.client;

import app.api.model.ApiResponse;
import app.api.model.ApiService;
import app.api.model.ConfigResponse;
import app.api.model.NetworkList;
import app.api.model.StatusResponse;
import app.api.request.UnitList;
import app.api.request.UnitRequest;
import app.api.request.UnitVisibility;

import retrofit2.Call;

public class ApiClient {

    private static final ApiService service = RetrofitClient.createBuilder().build().create(ApiService.class);

    public static Call<ApiResponse<StatusResponse>> fetchCheck() {
        return service.getCheck();
    }

    public static Call<ApiResponse<ConfigResponse>> fetchConfig() {
        return service.getConfig();
    }

    public static Call<ApiResponse<NetworkList>> select(UnitList select) {
        return service.select(select);
    }

    public static Call<ApiResponse<Object>> reportShown(UnitVisibility shown) {
        return service.reportShown(shown);
    }

    public static Call<ApiResponse<Object>> reportClick(UnitRequest click) {
        return service.reportClick(click);
    }
}
