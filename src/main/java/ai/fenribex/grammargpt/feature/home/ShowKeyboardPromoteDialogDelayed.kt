/*
 * Waits one second, then runs the promote dialog action on the main scope if the fragment still
 * has a view.
 */
package ai.fenribex.grammargpt.feature.home

import ai.fenribex.grammargpt.core.common.ext.onMainScope
import kotlinx.coroutines.delay

internal suspend fun FeatureHomeFragment.showKeyboardPromoteDialogDelayed() {
    delay(1000)
    if (!isAdded || view == null) return
    onMainScope {
        showKeyboardPromoteDialogAction()
    }
}
