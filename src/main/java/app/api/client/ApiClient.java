package app.api.client;

import app.api.client.request.ClickRequest;
import app.api.client.request.SelectRequest;
import app.api.client.request.ShownRequest;
import app.api.model.ApiResponse;
import app.api.model.ApiService;
import app.api.model.ConfigResponse;
import app.api.model.NetworkList;
import app.api.model.StatusResponse;

import retrofit2.Call;

public class ApiClient {

    private static final ApiService service = RetrofitClient.createBuilder().build().create(ApiService.class);

    public static Call<ApiResponse<StatusResponse>> fetchCheck() {
        return service.getCheck();
    }

    public static Call<ApiResponse<ConfigResponse>> fetchConfig() {
        return service.getConfig();
    }

    public static Call<ApiResponse<NetworkList>> select(SelectRequest select) {
        return service.select(select);
    }

    public static Call<ApiResponse<Object>> reportShown(ShownRequest shown) {
        return service.reportShown(shown);
    }

    public static Call<ApiResponse<Object>> reportClick(ClickRequest click) {
        return service.reportClick(click);
    }
}
