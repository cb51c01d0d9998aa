/*
 * Writes false to the email-promotion first-time preference flag; the dialog flow calls this when
 * the install is not older than the release.
 */
package ai.fenribex.grammargpt.feature.home

import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import unnamed.AppContainer
import unnamed.PreferenceWriter.writePreference

internal fun markEmailPromotionPopupShown() {
    writePreference(
        AppContainer.getPreferences(),
        SharedPreferenceKey.BOOL_IS_FIRST_TIME_SHOW_EMAIL_PROMOTION_POPUP,
        false,

    )
}
