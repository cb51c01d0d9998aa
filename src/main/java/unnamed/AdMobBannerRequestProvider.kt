/*
 * Pairs the AdMob custom-event class with a banner request bundle built from request's key, or
 * returns null when request or its key is null.
 */
package unnamed

import android.os.Bundle
import com.amazon.admob_adapter.APSAdMobCustomEvent
import com.amazon.device.ads.DTBAdUtil

class AdMobBannerRequestProvider {
    var request: BannerAdRequest? = null

    fun buildAdMobRequest(): Pair<Class<APSAdMobCustomEvent>, Bundle>? {
        val key = request?.requestKey ?: return null
        return APSAdMobCustomEvent::class.java to DTBAdUtil.createAdMobBannerRequestBundle(
            key,
            320,
            50
        )
    }
}
