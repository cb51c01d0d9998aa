/*
 * Three entry points that hand the pool, key and value unchanged to putPreference; putInt differs
 * only in accepting just an Int.
 */
package unnamed

import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import co.solvaza.library.managers.BaseSharePreference

/** Writes a value under a preference key's name (BaseSharePreference.storeData). */
object SharePreferenceWriter {
    fun write(pref: BaseSharePreference, key: SharedPreferenceKey, value: Any?) = putPreference(pref, key, value)

    fun put(pref: BaseSharePreference, key: SharedPreferenceKey, value: Any?) = putPreference(pref, key, value)

    /**
     * The Int type is enforced only at the call site; beyond that, putInt forwards exactly like
     * write and put.
     */
    fun putInt(pref: BaseSharePreference, key: SharedPreferenceKey, value: Int) = putPreference(pref, key, value)
}
