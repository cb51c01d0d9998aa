/*
 * Function object that, when invoked, tries to show an interstitial ad using the activity, config,
 * ads and id captured at construction; the Activity argument is not used.
 */
package ai.fenribex.grammargpt

import ai.fenribex.grammargpt.core.ads.model.EventInterstitialAds

import android.app.Activity

import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.launch

class InterstitialAdLauncher(
    private val activity: MainActivity,
    private val config: MainApplication,
    private val ads: EventInterstitialAds,
    private val adsId: String
) : (Activity) -> Unit {
    override fun invoke(it: Activity) {
        // Without an explicit dispatcher, lifecycleScope uses Dispatchers.Main.immediate, so the
        // call can start before invoke returns.
        activity.lifecycleScope.launch {
            tryShowInterstitialWithAdsId(activity, config, ads, adsId)
        }
    }
}
