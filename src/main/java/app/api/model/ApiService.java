/*
 * Retrofit interface for the backend endpoints, resolved against the versioned base URL. Two GET
 * calls fetch status and configuration, and four POST calls send the unit selection and the shown,
 * event and click reports as JSON bodies; every response is wrapped in ApiResponse.
 */
package app.api.model;

import app.api.request.ErrorDetail;
import app.api.request.UnitList;
import app.api.request.UnitRequest;
import app.api.request.UnitVisibility;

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
    Call<ApiResponse<NetworkList>> select(@Body UnitList select);

    @POST("report/shown")
    Call<ApiResponse<Object>> reportShown(@Body UnitVisibility shown);

    @POST("report/event")
    Call<ApiResponse<Object>> reportEvent(@Body ErrorDetail event);

    @POST("report/click")
    Call<ApiResponse<Object>> reportClick(@Body UnitRequest click);
}
