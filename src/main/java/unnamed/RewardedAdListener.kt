/*
 * Receives AppLovin MAX callbacks for one rewarded ad request and forwards them to the manager and
 * to the caller's callbacks. On load it records success in the manager's load state, reports true
 * and shows the manager's current rewarded ad. On load or display failure it may report a null
 * reward, then asks the manager to start again with retryCount reduced by one. Display and hide
 * toggle the manager's rewardedReady flag and drop its ad reference, and hiding also runs
 * onDismissed.
 */
package unnamed

import android.app.Activity
import co.solvaza.library.managers.AdsMaxManager
import co.solvaza.library.managers.EventTrackingManager
import co.solvaza.library.objects.TypeAds
import co.solvaza.library.objects.TypeAdsSupplier
import co.solvaza.library.objects.TypeLoadAds
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener

public class RewardedAdListener(
    manager: AdsMaxManager,
    function: Function1<Boolean?, Unit?>,
    values: Map<String, Any?>,
    function0: Function0<Unit?>,
    retries: Int,
    function1: Function2<MaxReward?, Boolean?, Unit?>,
    directStore: Activity,
) : MaxRewardedAdListener {
    public val manager: AdsMaxManager
    public val onResult: Function1<Boolean?, Unit?>
    public val extras: Map<String, Any?>
    public val onDismissed: Function0<Unit?>
    public val retryCount: Int
    public val onReward: Function2<MaxReward?, Boolean?, Unit?>
    public val directStore: Activity

    public final override fun onAdLoaded(ad: MaxAd) {
        val loadState = manager.adLoadState
        val current = loadState.getState()
        current?.setRewardState(TypeLoadAds.LOAD_SUCCESS)
        // The state object is changed in place above, then passed back through setState.
        loadState.setState(loadState.getState())
        onResult.invoke(true)
        val rewardedAd = manager.rewardedAd
        // The ad is shown as soon as it loads, and only if the manager still holds one.
        rewardedAd?.showAd()
    }

    public final override fun onAdDisplayed(ad: MaxAd) {
        manager.rewardedReady = true
        // The reference is dropped once displayed, so the same ad is not shown again through the
        // manager.
        manager.rewardedAd = null
        EventTrackingManager.trackEvent(DisplayedEvent(extras))
    }

    public final override fun onAdHidden(ad: MaxAd) {
        manager.rewardedReady = false
        manager.rewardedAd = null
        onDismissed.invoke()
    }

    public final override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
        onReward.invoke(reward, true)
    }

    /**
     * Load failure records LOAD_FAIL, reports false, retries and logs an analytics event carrying
     * the error message and unit id; both go through templates, so a null becomes the text "null".
     */
    public final override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        val loadState = manager.adLoadState
        val current = loadState.getState()
        current?.setRewardState(TypeLoadAds.LOAD_FAIL)
        loadState.setState(loadState.getState())
        onResult.invoke(false)
        // The null reward is reported only when fewer than 2 attempts remain: retryCount 1 fires
        // it, but 3 does not.
        if (retryCount < 2) {
            onReward.invoke(null, false)
        }
        // The retry count drops by one per attempt, so 3 becomes 2.
        manager.showAdsRewards(
            directStore, extras, onReward, onDismissed, onResult,
            retryCount - 1
        )
        val event: AnalyticsEvent2 = AnalyticsEvent2(
            TypeAdsSupplier.MAX,
            TypeAds.REWARD,
            "${error.message}",
            "${manager.rewardedUnitId}"
        )
        EventTrackingManager.trackEvent(event)
    }

    /**
     * Display failure retries like load failure, but leaves the load state, onResult and analytics
     * untouched.
     */
    public final override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        if (retryCount < 2) {
            onReward.invoke(null, false)
        }
        manager.showAdsRewards(
            directStore, extras, onReward, onDismissed, onResult,
            retryCount - 1
        )
    }

    /**
     * Clicks are ignored.
     */
    public final override fun onAdClicked(ad: MaxAd) { }

    init {
        this.manager = manager
        onResult = function
        extras = values
        onDismissed = function0
        retryCount = retries
        onReward = function1
        this.directStore = directStore
    }
}
