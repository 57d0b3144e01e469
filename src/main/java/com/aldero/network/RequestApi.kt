/*
 * Declares the ad fetch and event endpoints as a Retrofit interface. create connects them to an
 * OkHttp client, whose HeaderInterceptor adds shared parameters to every call, and Gson converts
 * the bodies.
 */
package com.aldero.network

import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

internal interface RequestApi {

    /**
     * The nullable device arguments, such as gaid, are left out of the query string when they are
     * null.
     */
    @GET("ex")
    fun fetchAd(
        @Query("unitkey") unitKey: String,
        @Query("width") width: Int,
        @Query("height") height: Int,
        @Query("gaid") gaid: String?,

        @Query("s") emulateWorld: Int,
        @Query("devid") deviceId: String?,

        @Query("make") brand: String?,
        @Query("model") model: String?,

        @Query("carrier") simOperator: String?,
        @Query("carop") operatorName: String?,

        @Query("lng") language: String,

        @Query("df") browser: String,
        @Query("dfver") browserVersion: String,

        @Query("buildID") userAgent: String,
        @Query("osv") androidVersion: String,

        @Query("devtype") deviceType: Int

    ): Call<AdResponse?>?

    @POST("event")
    fun sendEvent(
        @Query("type") type: Int,
        @Body body: EventBody
    ): Call<Void?>?

    companion object Factory {

        // Each call builds a fresh OkHttp client, interceptor and Retrofit instance, and none of
        // them is shared between calls.
        fun create(): RequestApi {

            val interceptor = HeaderInterceptor()

            val client = OkHttpClient()
                .newBuilder()
                .addInterceptor(interceptor)
                .build()

            return Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://ssp.example/")
                .client(client)
                .build()
                .create(RequestApi::class.java)

        }

    }
}
