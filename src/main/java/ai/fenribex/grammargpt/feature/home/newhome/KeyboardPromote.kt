/*
 * Shows the keyboard guide dialog once the fragment's elapsed time reaches the remote threshold,
 * after a one-second wait on the main thread and a check that the fragment still has its view.
 */
package ai.fenribex.grammargpt.feature.home.newhome

import ai.fenribex.grammargpt.core.common.ext.runSafely
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import unnamed.AppContainer
import unnamed.RemoteConfigs

internal suspend fun showKeyboardPromote(fragment: FeatureHomeV2Fragment) {
    val config = RemoteConfigs.getPopupInAppShowConfig()
    // A negative threshold turns the promotion off entirely.
    if (config.timesShowKeyboardPromote < 0) return
    if (!AppContainer.instance.canShowKeyboardPromote()) return
    if (fragment.getElapsedTime() < config.timesShowKeyboardPromote) return
    return withContext(Dispatchers.Main) {
        delay(1000)
        val isViewStillValid = fragment.isAdded && fragment.view != null
        if (!isViewStillValid) return@withContext

        fragment.runSafely {
            KeyboardGuideDialog(it).show()
        }
    }
}
