/*
 * Stores false for the first-time email promotion popup preference, using the preferences from the
 * app container.
 */
package ai.fenribex.grammargpt.feature.home.newhome

import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import unnamed.AppContainer
import unnamed.PreferenceWriter

fun resetEmailPromotionFlagAlt() {
    PreferenceWriter.putBoolean(
        AppContainer.getPreferences(),
        SharedPreferenceKey.BOOL_IS_FIRST_TIME_SHOW_EMAIL_PROMOTION_POPUP,
        false
    )
}
