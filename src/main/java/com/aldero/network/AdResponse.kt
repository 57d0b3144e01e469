package com.aldero.network

import com.google.gson.annotations.SerializedName

/**
 * The ad answer of fetchAd, read by Gson. EventBody copies its ids and price into the event it
 * sends back.
 */
internal class AdResponse {

    /**
     * Fields missing from the answer keep these defaults: empty ids and price 0.
     */
    @SerializedName("dspid")
    val dspId: String = ""

    @SerializedName("cid")
    val campaignId: String = ""

    @SerializedName("crid")
    val creativeId: String = ""

    @SerializedName("id")
    val bidId: String = ""

    @SerializedName("price")
    val price: Float = 0f
}
