package ai.fenribex.grammargpt.feature.home

import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import unnamed.PreferenceStore
import unnamed.setPreference

/**
 * Stores false so the paraphrase tooltip stays hidden from now on.
 */
internal fun saveParaphraseTooltipHidden() {
    PreferenceStore.getManager().setPreference(
        SharedPreferenceKey.BOOL_SHOULD_DISPLAY_PARAPHRASE_TOOLTIP,
        false
    )
}
