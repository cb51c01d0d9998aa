package unnamed

import android.content.Context
import co.solvaza.library.managers.MultiAdsManager
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import org.koin.core.context.GlobalContext

/** The app's ads manager from Koin, or null when Koin has none. */
object AdsProvider {
    fun adsManager(): MultiAdsManager? = GlobalContext.getOrNull()?.getOrNull()
}

/** Loads one AdMob native ad of adUnitId (nothing without one) and hands it to onLoaded. */
fun MultiAdsManager.loadNativeAd(
    context: Context, screen: String, adUnitId: String?, options: NativeAdOptions, onLoaded: (NativeAd) -> Unit
) {
    if (adUnitId.isNullOrEmpty()) return
    AdLoader.Builder(context, adUnitId).forNativeAd { onLoaded(it) }.withNativeAdOptions(options).build()
        .loadAd(AdRequest.Builder().build())
}
