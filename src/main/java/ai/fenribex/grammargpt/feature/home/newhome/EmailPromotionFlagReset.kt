/*
 * Writes false to the first-time email promotion popup flag in the app container's shared
 * preferences.
 */
package ai.fenribex.grammargpt.feature.home.newhome

import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import unnamed.AppContainer
import unnamed.PreferenceWriter

fun resetEmailPromotionFlag() {
    PreferenceWriter.putBoolean(
        AppContainer.getPreferences(),
        SharedPreferenceKey.BOOL_IS_FIRST_TIME_SHOW_EMAIL_PROMOTION_POPUP,
        false
    )
}
