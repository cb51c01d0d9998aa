/*
 * Passes Amazon ad request outcomes to a result callback. Both failure and success arrive as
 * Result.success of a labelled pair, so the receiver tells them apart by the pair's first string.
 */
package unnamed

import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdResponse

class AmazonAdCallback2(val callback: BooleanResultCallback) : DTBAdCallback {

    override fun onFailure(adError: AdError) {
        val pair = Pair("amazon_ad_error", adError)
        callback.invoke(Result.success(pair))
    }

    override fun onSuccess(dtbAdResponse: DTBAdResponse) {
        val pair = Pair("amazon_ad_response", dtbAdResponse)
        callback.invoke(Result.success(pair))
    }
}
