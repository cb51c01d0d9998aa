/*
 * Turns off the paraphrase tooltip by storing false for its display flag in user preferences.
 */
package ai.fenribex.grammargpt.feature.home

import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import unnamed.UserPreferences
import unnamed.putValue

internal fun saveParaphraseTooltipHidden() {
    UserPreferences.getManager().putValue(
        SharedPreferenceKey.BOOL_SHOULD_DISPLAY_PARAPHRASE_TOOLTIP,
        false
    )
}
