/*
 * Reports whether the app is running for the first time and clears that state in the same call. It
 * reads the boolean first-run flag from the app preferences with a default of true; while the flag
 * is true it stores false and returns true, so later calls return false.
 */
package ai.fenribex.grammargpt.utils

import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey

import android.content.SharedPreferences

import co.solvaza.library.extension.castOrNull
import co.solvaza.library.extension.getAppPreferences
import co.solvaza.library.managers.BaseSharePreference

import kotlin.LazyThreadSafetyMode

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import unnamed.PreferenceWriter

object FirstRunHelper : KoinComponent {
    /**
     * Resolved from Koin on first access; LazyThreadSafetyMode.NONE puts no lock around that lazy
     * initialisation.
     */
    val preference: BaseSharePreference by inject(mode = LazyThreadSafetyMode.NONE)

    fun consumeFirstRun(): Boolean {
        val sharePreference = preference
        val key = SharedPreferenceKey.BOOL_IS_FIRST_RUN
        var isFirstRun: Any = true
        try {
            val name = key.name
            val preferences: SharedPreferences = sharePreference.context.getAppPreferences()
            // Read the stored value with the getter matching the value's type
            val type = Boolean::class
            // type is fixed to Boolean, so only the getBoolean branch runs here.
            val value: Any? = when (type) {
                Int::class -> preferences.getInt(name, isFirstRun as Int)
                Long::class -> preferences.getLong(name, isFirstRun as Long)
                Boolean::class -> preferences.getBoolean(name, true)
                String::class -> preferences.getString(name, isFirstRun as String)
                Float::class -> preferences.getFloat(name, isFirstRun as Float)
                Set::class -> preferences.getStringSet(name, null)
                else -> isFirstRun
            }
            if (value != null) {
                // The stored value replaces the default only when castOrNull gives a non-null
                // Boolean.
                val cast: Any? = value.castOrNull<Boolean>()
                if (cast != null) {
                    isFirstRun = cast
                }
            }
        } catch (e: Exception) {
        }
        // Any exception thrown while reading is caught and ignored, so isFirstRun keeps its
        // default of true.
        if (isFirstRun as Boolean) {
            PreferenceWriter.saveValue(preference, SharedPreferenceKey.BOOL_IS_FIRST_RUN, false)
            return true
        }
        return false
    }
}
