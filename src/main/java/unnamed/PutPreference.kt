package unnamed

import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import co.solvaza.library.managers.BaseSharePreference

/** Stores a value under the key's name in the app's preferences. */
fun putPreference(preference: BaseSharePreference, key: SharedPreferenceKey, value: Any?) =
    preference.storeData(value, key.name)
