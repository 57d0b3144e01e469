/*
 * Checks that ResponseCallback sends two kinds of HTTP success to onFailure: one whose body
 * carries an error, and one with no body.
 */
package app.api.client;

import static org.junit.Assert.assertEquals;

import app.api.model.ApiResponse;
import app.api.model.ErrorResponse;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import retrofit2.Call;
import retrofit2.Response;

public class ResponseCallbackTest {

    @Test
    public void errorBodyOrNoBody_endInOnFailure() {
        // Each outcome is recorded in order; onSuccess adds null, so a call wrongly routed there
        // makes the message checks below fail.
        final List<Throwable> failures = new ArrayList<>();
        ResponseCallback<Object> callback = new ResponseCallback<Object>() {
            @Override
            protected void onSuccess(ApiResponse<Object> body, Response response) {
                failures.add(null);
            }

            @Override
            public void onFailure(Call<ApiResponse<Object>> call, Throwable t) {
                failures.add(t);
            }
        };
        ApiResponse<Object> body = new ApiResponse<>();
        body.error = new ErrorResponse();
        body.error.message = "no network for units";
        // A 200 response whose body sets error; the failure is expected to carry the error's
        // message.
        callback.onResponse(null, Response.success(body));
        // A 200 response with a null body; the failure is expected to carry "OK", the message
        // Retrofit gives a response made by Response.success.
        callback.onResponse(null, Response.<ApiResponse<Object>>success(null));

        // Two entries show that each onResponse call led to exactly one callback.
        assertEquals(2, failures.size());
        assertEquals("no network for units", failures.get(0).getMessage());
        assertEquals("OK", failures.get(1).getMessage());
    }
}
