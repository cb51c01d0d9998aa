/*
 * Unlike PreferenceWriter, these four names call the top-level putPreference instead of storeData,
 * and none is JvmStatic.
 */
package unnamed

import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import co.solvaza.library.managers.BaseSharePreference

/** Writes a value under a preference key's name (BaseSharePreference.storeData). */
object PrefsWriter {
    fun write(pref: BaseSharePreference, key: SharedPreferenceKey, value: Any?) = putPreference(pref, key, value)

    fun put(pref: BaseSharePreference, key: SharedPreferenceKey, value: Any?) = putPreference(pref, key, value)

    fun putValue(pref: BaseSharePreference, key: SharedPreferenceKey, value: Any?) = putPreference(pref, key, value)

    /**
     * The String type only narrows the argument; it goes through the same putPreference call.
     */
    fun putString(pref: BaseSharePreference, key: SharedPreferenceKey, value: String?) = putPreference(pref, key, value)
}
