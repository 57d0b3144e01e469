/*
 * Rewrites each outgoing request to carry shared app, SDK and device values. It reads them when
 * each request is sent, so later changes take effect.
 */
package com.aldero.network

import android.os.Build
import com.aldero.device.DeviceInfo
import okhttp3.Interceptor
import okhttp3.Response

// Adds the app, SDK and OS parameters and the user agent headers to every request
internal class HeaderInterceptor : Interceptor {

    /**
     * Appended parameters keep existing ones, and a repeated name is added again. header replaces
     * any earlier User-Agent, while addHeader appends. Reading userAgent throws if init never
     * assigned it.
     */
    override fun intercept(chain: Interceptor.Chain): Response {

        val request = chain.request()

        val urlWithParams = request.url
            .newBuilder()
            .addQueryParameter("pkg", AppParams.pkg)
            .addQueryParameter("uid", AppParams.uid)
            .addQueryParameter("ver", "0.9.6")
            .addQueryParameter("av", Build.VERSION.SDK_INT.toString())
            .build()

        val requestWithUserAgent = request.newBuilder()
            .url(urlWithParams)
            .header("User-Agent", DeviceInfo.userAgent)
            .addHeader("Android-Agent", System.getProperty("http.agent") ?: "android")
            .build()

        return chain.proceed(requestWithUserAgent)

    }

}
