/*
 * Bridges the video ad callback to a coroutine. Errors and responses both resume with
 * Result.success around a Pair keyed amazon_ad_error or amazon_ad_response, never with
 * Result.failure.
 */
package com.solvaza.library.amazon.manager

import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdResponse
import kotlin.Pair
import kotlin.Result
import kotlin.coroutines.Continuation

class VideoContinuationCallback(
    private val continuation: Continuation<Result<Pair<String, Any>>>,
) : DTBAdCallback {

    override fun onFailure(adError: AdError) {
        continuation.resumeWith(Result.success(Result.success(Pair("amazon_ad_error", adError))))
    }

    override fun onSuccess(dtbAdResponse: DTBAdResponse) {
        continuation.resumeWith(Result.success(Result.success(Pair("amazon_ad_response", dtbAdResponse))))
    }
}
