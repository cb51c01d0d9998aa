/*
 * Singleton usable as a (NativeAd) -> Unit callback; invoking it delegates to handleNativeAd.
 */
package ai.fenribex.grammargpt.bases

import com.google.android.gms.ads.nativead.NativeAd

object NativeAdHandler: (NativeAd) -> Unit {
    fun handleNativeAd(ad: NativeAd) {
        // No implementation
    }
    override fun invoke(ad: NativeAd) {
        handleNativeAd(ad)
    }
}
