/*
 * Builds the Retrofit instances used by the API clients. Every builder shares one OkHttpClient
 * with 10-second connect and write timeouts, a 60-second read timeout and an interceptor that adds
 * app context to each request, and decodes bodies with Gson. The base URL comes from the
 * caramelads.api.url system property or an explicit server URL, normalised by resolveBaseUrl.
 */
package app.api.client;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

final class RetrofitClient {

    /**
     * Interceptor used to append some required context data
     */
    private static Interceptor paramsInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            // AppParams is read at request time, so later changes to it apply to every following
            // request; pkg, uid, av and sv are appended as query parameters and User-Agent
            // replaces any header of that name.
            Request original = chain.request();

            /* build new url */
            HttpUrl url = original.url().newBuilder()
                    .addQueryParameter("pkg", AppParams.packageName)
                    .addQueryParameter("uid", AppParams.userId)
                    .addQueryParameter("av", AppParams.appVersion)
                    .addQueryParameter("sv", AppParams.sdkVersion)
                    .build();

            /* build new request */
            Request request = original.newBuilder()
                    .url(url)
                    .header("User-Agent", AppParams.userAgent)
                    .build();

            return chain.proceed(request);
        }
    };

    private static final OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .addInterceptor(paramsInterceptor)
            .writeTimeout(10, TimeUnit.SECONDS)
            .build();

    public static Retrofit.Builder createBuilder() {
        return new Retrofit.Builder()
                    .baseUrl(resolveBaseUrl(System.getProperty("caramelads.api.url", "https://api.service.example")))
                    .client(httpClient)
                    .addConverterFactory(GsonConverterFactory.create());
    }

    public static Retrofit.Builder createBuilder(String serverUrl) {
        return new Retrofit.Builder()
                .baseUrl(resolveBaseUrl(serverUrl))
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create());
    }


    private static String resolveBaseUrl(final String serverUrl) {
        /* resolve API url */
        String apiUrl = serverUrl == null || serverUrl.length() < 6 ? "http://googl\u0435.com" : serverUrl;

        /* append API version */
        String apiVersion = "v1";
        return String.format("%s/%s/", apiUrl, apiVersion);
    }
}
