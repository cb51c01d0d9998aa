/*
 * Every method funnels into put, which calls storeData with the value first and the key's name
 * second. The others are alternative names, and the Context overload builds a fresh
 * BaseSharePreference for the call.
 */
package unnamed

import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import android.content.Context
import co.solvaza.library.managers.BaseSharePreference

/** Stores a value under a [SharedPreferenceKey]'s name through [BaseSharePreference.storeData]. */
object PreferenceWriter {
    /**
     * JvmStatic lets Java callers use PreferenceWriter.put directly, without the INSTANCE field.
     */
    @JvmStatic
    fun put(preference: BaseSharePreference, key: SharedPreferenceKey, value: Any?) =
        preference.storeData(value, key.name)

    @JvmStatic
    fun write(preference: BaseSharePreference, key: SharedPreferenceKey, value: Any?) = put(preference, key, value)

    @JvmStatic
    fun writePreference(preference: BaseSharePreference, key: SharedPreferenceKey, value: Any?) =
        put(preference, key, value)

    @JvmStatic
    fun save(preference: BaseSharePreference, key: SharedPreferenceKey, value: Any?) = put(preference, key, value)

    @JvmStatic
    fun saveValue(preference: BaseSharePreference, key: SharedPreferenceKey, value: Any?) = put(preference, key, value)

    /**
     * A null string is passed on to storeData unchanged.
     */
    @JvmStatic
    fun putString(preference: BaseSharePreference, key: SharedPreferenceKey, value: String?) =
        put(preference, key, value)

    @JvmStatic
    fun putBoolean(preference: BaseSharePreference, key: SharedPreferenceKey, value: Boolean) =
        put(preference, key, value)

    /**
     * Builds a new BaseSharePreference from the context on each call, so callers need none of
     * their own.
     */
    @JvmStatic
    fun putBoolean(context: Context, key: SharedPreferenceKey, value: Boolean) =
        put(BaseSharePreference(context), key, value)
}
