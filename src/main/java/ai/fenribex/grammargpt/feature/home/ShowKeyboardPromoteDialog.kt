/*
 * Schedules the keyboard promote dialog only when the remote count is non-negative, eligibility
 * passes and elapsedTime has reached that count. Display is then handed to the main dispatcher.
 */
package ai.fenribex.grammargpt.feature.home

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.KeyboardPromoteEligibility
import unnamed.RemoteConfigs

internal suspend fun FeatureHomeFragment.showKeyboardPromoteDialog() {
    val popupShowConfig = RemoteConfigs.getPopupInAppShowConfig()
    if (popupShowConfig.timesShowKeyboardPromote < 0) return

    if (!KeyboardPromoteEligibility.isEligible()) return

    if (elapsedTime < popupShowConfig.timesShowKeyboardPromote) {
        return
    }
    withContext(Dispatchers.Main) {
        showKeyboardPromoteDialogDelayed()
    }
}
