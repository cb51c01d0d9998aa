package unnamed

import android.app.Activity
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/** Hands a loaded AdMob interstitial to [onAdLoaded]; a failed load runs [onAdDismiss] as if it had closed. */
class InterstitialLoadHandler(
    private val onAdLoaded: (InterstitialAd) -> Unit,
    private val activity: Activity,
    private val onAdDismiss: () -> Unit,
    private val extraInfo: Map<String, Any>,
) : InterstitialAdLoadCallback() {
    override fun onAdLoaded(ad: InterstitialAd) = onAdLoaded.invoke(ad)

    override fun onAdFailedToLoad(error: LoadAdError) = onAdDismiss()
}
