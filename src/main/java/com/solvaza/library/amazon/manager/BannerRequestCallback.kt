/*
 * Forwards each banner outcome to the optional function as Result.success wrapping a Pair keyed
 * amazon_ad_error or amazon_ad_response. If function is null, the outcome is dropped.
 */
package com.solvaza.library.amazon.manager

import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdResponse
import kotlin.Pair
import kotlin.Result

class BannerRequestCallback(
    private val function: ((Any?) -> Unit)?,
) : DTBAdCallback {

    override fun onFailure(adError: AdError) {
        function?.invoke(Result.success(Pair("amazon_ad_error", adError)))
    }

    override fun onSuccess(dtbAdResponse: DTBAdResponse) {
        function?.invoke(Result.success(Pair("amazon_ad_response", dtbAdResponse)))
    }
}
