/*
 * Shows or hides the ad banner in the result view, and keeps it hidden whenever remote config
 * turns native ads on.
 */
package ai.fenribex.grammargpt.feature.grammar

import ai.fenribex.grammargpt.core.ads.freeusage.showOrHideBanner
import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.ResultView

private suspend fun GrammarCheckFragment.displayGrammarBanner(
    viewBinding: ResultView,
    bannerType: Int,
) {
    // The flag is read on the IO dispatcher, and the views are changed only after the coroutine is
    // back on the caller's context.
    if (withContext(Dispatchers.IO) { nativeEnabled() }) {
        viewBinding.bannerContainer()?.visibility = View.GONE
    } else {
        showOrHideBanner(
            viewBinding.bannerContainer(),
            bannerType
        ) {
            viewBinding.onBannerLoaded()
        }
    }
}
