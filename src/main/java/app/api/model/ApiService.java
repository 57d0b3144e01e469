package app.api.model;

import app.api.client.request.ClickRequest;
import app.api.client.request.EventRequest;
import app.api.client.request.SelectRequest;
import app.api.client.request.ShownRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface ApiService {

    @GET("check")
    Call<ApiResponse<StatusResponse>> getCheck();

    @GET("config")
    Call<ApiResponse<ConfigResponse>> getConfig();

    @POST("select")
    Call<ApiResponse<NetworkList>> select(@Body SelectRequest select);

    @POST("report/shown")
    Call<ApiResponse<Object>> reportShown(@Body ShownRequest shown);

    @POST("report/event")
    Call<ApiResponse<Object>> reportEvent(@Body EventRequest event);

    @POST("report/click")
    Call<ApiResponse<Object>> reportClick(@Body ClickRequest click);
}
