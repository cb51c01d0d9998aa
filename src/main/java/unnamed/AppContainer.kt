package unnamed

import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import co.solvaza.library.managers.BaseSharePreference

/** The app's shared objects. */
object AppContainer {
    fun getPreferences(): BaseSharePreference = UserPreferences.getManager()
}

val AppContainer.instance: AppContainer get() = this

/** True until the email update promotion has been shown (or passed over for a user installed after the release). */
fun AppContainer.isFirstShowEmailPromotion(): Boolean =
    getPreferences().getBool(SharedPreferenceKey.BOOL_IS_FIRST_TIME_SHOW_EMAIL_PROMOTION_POPUP.name, true)

fun AppContainer.sharePreference(): BaseSharePreference = getPreferences()

fun BaseSharePreference.putValue(key: SharedPreferenceKey, value: Any?) = putPreference(this, key, value)
