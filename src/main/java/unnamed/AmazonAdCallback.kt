/*
 * Adapts Amazon's DTB ad callback to a single AdRequestCallback. Both outcomes are passed as
 * Result.success carrying a Pair whose string tag, "amazon_ad_error" or "amazon_ad_response",
 * tells the receiver which object it holds.
 */
package unnamed

import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdResponse

import kotlin.Result

class AmazonAdCallback(val continuation: AdRequestCallback) : DTBAdCallback {

    override fun onFailure(adError: AdError) {
        val callback = continuation
        val pair = Pair("amazon_ad_error", adError)
        callback.invoke(Result.success(pair))
    }

    override fun onSuccess(dtbAdResponse: DTBAdResponse) {
        val callback = continuation
        val pair = Pair("amazon_ad_response", dtbAdResponse)
        callback.invoke(Result.success(pair))
    }
}
