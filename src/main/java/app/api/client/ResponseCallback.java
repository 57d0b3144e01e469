/*
 * Base Retrofit callback that unwraps ApiResponse. Subclasses implement onSuccess and may override
 * the two response hooks and onFailure, which do nothing by default.
 */
package app.api.client;

import app.api.model.ApiResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ResponseCallback<T> implements Callback<ApiResponse<T>> {

    @Override
    public final void onResponse(Call<ApiResponse<T>> call, Response<ApiResponse<T>> response) {
        try {
            ApiResponse<T> body = response.body();
            // a response newer than the last known update triggers one of the hooks
            if(body != null && body.timestamp > AppParams.lastUpdate) {

                // Only a response of type "select" calls onSelectResponse, and every other newer
                // response calls onRegularResponse; the hook runs before onSuccess or onFailure.
                if("select".equals(body.type)) {
                    onSelectResponse();
                } else {
                    onRegularResponse();
                }
            }

            if(body != null && body.data != null) {
                onSuccess(body, response);
            } else  {
                // A missing body or missing data becomes a failure carrying the server's error
                // message if there is one, else the HTTP status message. An exception thrown
                // anywhere in this method, including inside onSuccess, also goes to onFailure.
                onFailure(call, new Throwable(body != null && body.error != null ? body.error.message : response.message()));
            }

        } catch (Exception e) {
            onFailure(call, e);
        }
    }

    public void onRegularResponse() {
        //do nothing
    }

    protected abstract void onSuccess(ApiResponse<T> body, Response response);

    public void onSelectResponse() {
        //do nothing
    }

    @Override
    public void onFailure(Call<ApiResponse<T>> call, Throwable t) {

    }

}
