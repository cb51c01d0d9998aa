package ai.fenribex.grammargpt.feature.home

import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey

/**
 * Writing false marks the first-time email promotion flag as used.
 */
internal fun markEmailPromotionPopupShown() {
    writePreference(
        AppContainer.preferenceManager(),
        SharedPreferenceKey.BOOL_IS_FIRST_TIME_SHOW_EMAIL_PROMOTION_POPUP,
        false,

    )
}
