package ai.fenribex.grammargpt.feature.home

import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey

/**
 * Same write as markEmailPromotionPopupShown, done once the dialog is shown.
 */
internal fun markEmailPromotionPopupShownAfterDialog() {
    writePreference(
        AppContainer.preferenceManager(),
        SharedPreferenceKey.BOOL_IS_FIRST_TIME_SHOW_EMAIL_PROMOTION_POPUP,
        false,
    )
}
