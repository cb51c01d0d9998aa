package unnamed

import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import co.solvaza.library.managers.BaseSharePreference

/** The app's shared objects (the same object as s6-home's HomeViewModelTypes.kt: keep one at merge). */
object AppContainer {
    fun getPreferences(): BaseSharePreference = UserPreferences.getManager()
}

val AppContainer.instance: AppContainer get() = this

fun AppContainer.sharePreference(): BaseSharePreference = getPreferences()

fun BaseSharePreference.putValue(key: SharedPreferenceKey, value: Any?) = putPreference(this, key, value)
