/*
 * Sends an error code and text to the report endpoint asynchronously and ignores the response.
 */
package app.api.model;

import app.api.client.ReportClient;
import app.api.client.ResponseCallback;
import app.api.request.ErrorDetail;

import retrofit2.Call;
import retrofit2.Response;

public class ReportSender {

    public static void sendReport(int code, String text) {
        try {
            Call<ApiResponse<Object>> event = ReportClient.reportEvent(new ErrorDetail(code, text));
            // A null Call means reporting is uninitialized or disabled, and nothing is sent; any
            // throwable is printed, never propagated, so reporting cannot fail the caller.
            if(event != null) {
                event.enqueue(new ResponseCallback<Object>() {
                    @Override
                    protected void onSuccess(ApiResponse<Object> body, Response response) {}
                });
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }

    }
}
