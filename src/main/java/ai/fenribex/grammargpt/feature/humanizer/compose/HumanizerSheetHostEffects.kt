/*
 * Copies a requested sheet into host state, skipping HiddenSheet so the last sheet remains.
 */
package ai.fenribex.grammargpt.feature.humanizer.compose

import androidx.compose.runtime.MutableState
import unnamed.ActiveSheet
import unnamed.HiddenSheet

internal suspend fun syncSheetValue(action: ActiveSheet, activeSheet: MutableState<ActiveSheet>) {
    if (action != HiddenSheet) activeSheet.value = action
}
