/*
 * Keeps the keyboard's night-mode choice as one int in the app-package-named SharedPreferences,
 * and caches two flags derived from it. The first call with a non-null context creates the
 * preferences and registers the listener. After that, changes to the key recompute both flags on a
 * background coroutine, and the save methods set the flags before writing.
 */
package com.android.gmkeyboard.utils

import android.content.Context
import android.content.SharedPreferences
import androidx.appcompat.app.AppCompatDelegate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object KeyboardDarkModeUtils {
    private const val INT_KEYBOARD_UI_MODE_KEY = "INT_KEYBOARD_UI_MODE"

    private var preferences: SharedPreferences? = null

    /**
     * Null means not yet read, so the getters load the value and cache it. Volatile because the
     * listener coroutine writes these off the caller's thread.
     */
    @Volatile
    private var followSystem: Boolean? = null

    @Volatile
    private var darkMode: Boolean? = null

    /**
     * Held in a field because SharedPreferences keeps registered listeners only weakly; it reads
     * from the cached preferences field, not from the passed instance.
     */
    private val preferenceListener = SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences, key ->
        onPreferenceChanged(sharedPreferences, key)
    }

    private val scope = CoroutineScope(Dispatchers.Default + Job())

    private fun onPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        when (key) {
            INT_KEYBOARD_UI_MODE_KEY -> {
                scope.launch {
                    followSystem = listOf(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED, AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM).contains(preferences?.getInt(INT_KEYBOARD_UI_MODE_KEY, AppCompatDelegate.MODE_NIGHT_UNSPECIFIED))
                    darkMode = preferences?.getInt(INT_KEYBOARD_UI_MODE_KEY, AppCompatDelegate.MODE_NIGHT_UNSPECIFIED) == AppCompatDelegate.MODE_NIGHT_YES
                }
            }
        }
    }

    fun initPreferences(context: Context?): SharedPreferences? {
        if (preferences == null) {
            preferences = context?.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
            preferences?.registerOnSharedPreferenceChangeListener(preferenceListener)
        }
        return preferences
    }

    fun isDarkMode(context: Context?): Boolean {
        // A missing key reads as -100, which is not MODE_NIGHT_YES, so the result is false; with
        // no preferences the cache is set to null and false is returned.
        darkMode?.run { return@isDarkMode this }
        return initPreferences(context)?.run {
            getInt(INT_KEYBOARD_UI_MODE_KEY, -100) == AppCompatDelegate.MODE_NIGHT_YES
        }.apply { darkMode = this } ?: false
    }

    fun isFollowSystem(context: Context?): Boolean {
        followSystem?.run { return@isFollowSystem this }
        // Here the default is MODE_NIGHT_UNSPECIFIED, so a missing key counts as following the
        // system and gives true; with no preferences the result is also true.
        return initPreferences(context)?.run {
            listOf(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED, AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM).contains(getInt(INT_KEYBOARD_UI_MODE_KEY, AppCompatDelegate.MODE_NIGHT_UNSPECIFIED))
        }.apply { followSystem = this } ?: true
    }

    fun syncFlags(context: Context) {
        initPreferences(context)?.run {
            // With the -100 default, a missing key sets both flags to false, unlike
            // isFollowSystem.
            val mode = getInt(INT_KEYBOARD_UI_MODE_KEY, -100)
            followSystem = mode == AppCompatDelegate.MODE_NIGHT_UNSPECIFIED || mode == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
            darkMode = mode == AppCompatDelegate.MODE_NIGHT_YES
        }
    }

    fun saveDarkMode(context: Context?, darkMode: Boolean) {
        val flag = if (darkMode) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
        initPreferences(context)?.run {
            followSystem = false
            this@KeyboardDarkModeUtils.darkMode = darkMode
            // apply() writes asynchronously; the flags are already set, and the listener later
            // recomputes the same values from the stored int.
            edit()
                    .putInt(INT_KEYBOARD_UI_MODE_KEY, flag)
                    .apply()
        }
    }

    fun saveFollowSystem(context: Context?) {
        val flag = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        initPreferences(context)?.run {
            followSystem = true
            darkMode = false
            edit()
                    .putInt(INT_KEYBOARD_UI_MODE_KEY, flag)
                    .apply()
        }
    }
}
