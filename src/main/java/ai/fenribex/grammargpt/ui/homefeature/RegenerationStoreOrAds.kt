/*
 * After a pause, opens the direct store with the LIMIT source or shows rewarded ads, depending on
 * the regenerate action, and passes the currently selected feature to either path.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.models.RegenerateAction
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom
import kotlinx.coroutines.delay

private suspend fun showDirectStoreOrRewardAdsAfterDelay(
    action: RegenerateAction?,
    test: FeatureHomeFragmentTest06
) {
    // The 500 ms delay suspends the coroutine instead of blocking the thread; if that coroutine is
    // cancelled during the wait, neither branch runs.
    delay(500L)
    // A null action or any value other than the two listed does nothing.
    when (action) {
        RegenerateAction.DIRECT_STORE ->
            test.openDirectStoreWithLimit(
                DirectStoreFrom.LIMIT,
                test.viewModel.selectedFeature,
                NoOpCallback()
            )
        RegenerateAction.REWARD_ADS ->
            test.showDirectStoreRewardedAds(test.viewModel.selectedFeature.featureValue)
        else -> Unit
    }
}
