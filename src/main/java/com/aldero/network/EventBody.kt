/*
 * Builds the JSON body that Gson sends for event posts, using the SerializedName keys. At
 * construction it copies the ad response's ids and price and the browser package, so
 * DeviceInfo.init must have assigned browser by then.
 */
package com.aldero.network

import com.aldero.device.DeviceInfo
import com.google.gson.annotations.SerializedName

internal class EventBody(mainResponse: AdResponse) {

    @SerializedName("dspid")
    private val dspId: String = mainResponse.dspId

    @SerializedName("cid")
    private val campaignId: String = mainResponse.campaignId

    @SerializedName("crid")
    private val creativeId: String = mainResponse.creativeId

    @SerializedName("id")
    private val bidId: String = mainResponse.bidId

    @SerializedName("price")
    private val price: Float = mainResponse.price

    @SerializedName("custom1")
    private var customData: String? = DeviceInfo.browser
}
