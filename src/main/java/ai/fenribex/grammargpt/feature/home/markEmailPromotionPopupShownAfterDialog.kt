/*
 * Writes false to the same email-promotion first-time flag; the dialog flow calls this right after
 * showing the promotion dialog.
 */
package ai.fenribex.grammargpt.feature.home

import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import unnamed.AppContainer
import unnamed.PreferenceWriter.writePreference

internal fun markEmailPromotionPopupShownAfterDialog() {
    writePreference(
        AppContainer.getPreferences(),
        SharedPreferenceKey.BOOL_IS_FIRST_TIME_SHOW_EMAIL_PROMOTION_POPUP,
        false,
    )
}
