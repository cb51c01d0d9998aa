/*
 * Runnable that decides how the ads container is handled after a navigation change. On the grammar
 * or rephrase screens with inline banner ads enabled, it hides the container directly. Otherwise
 * it runs initNavigationCheck on the main dispatcher.
 */
package ai.fenribex.grammargpt

import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavDestination

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import unnamed.AdsConfigs
import unnamed.gone

class NavigationCheckRunnable(
    private val destination: NavDestination,
    private val adsStatus: AdsConfigs?,
    private val activity: MainActivity
) : Runnable {

    override fun run() {
        // A null adsStatus, a null bannerAds or a false flag all fail the comparison with true, so
        // each of these takes the else branch.
        if (destination.id in listOf(
                R.id.grammarFragment,
                R.id.rephraseFragment
            ) && adsStatus?.bannerAds?.isInlineAdsEnabled == true
        ) {
            activity.binding.adsContainer.gone()
        } else {
            activity.lifecycleScope.launch(Dispatchers.Main) {
                initNavigationCheck(
                    activity = activity
                )
            }
        }
    }
}
