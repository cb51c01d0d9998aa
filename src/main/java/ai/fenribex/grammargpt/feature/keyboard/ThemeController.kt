/*
 * Tracks which parts of a keyboard theme need rebuilding. A preference listener reads the changed
 * key's prefix and marks the held ThemeState's color, key shape or sheet part as dirty.
 */
package ai.fenribex.grammargpt.feature.keyboard

import android.content.Context
import android.content.SharedPreferences

import co.solvaza.library.managers.BaseSharePreference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import unnamed.ThemeState

internal class ThemeController(
    private val context: Context,
    private val sharePreference: BaseSharePreference,
    private val scope: CoroutineScope,
) {
    private var sharedPrefs: SharedPreferences? = null

    private var themeState: ThemeState? = null

    /**
     * Null keys are ignored, and nothing is flagged while themeState is null. A key that matches
     * none of the three prefixes changes no flag.
     */
    private val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
        if (key == null) return@OnSharedPreferenceChangeListener
        val s = themeState ?: return@OnSharedPreferenceChangeListener
        when {
            key.startsWith(GmKeyboardColorData.PREF_PREFIX) -> s.colorDirty = true
            key.startsWith(GmKeyboardKeyShapeData.PREF_PREFIX) -> s.shapeDirty = true
            key.startsWith(GmKeyboardKeyboardSheetData.PREF_PREFIX) -> s.sheetDirty = true
        }
    }

    fun setup() {
        scope.launch(Dispatchers.Main) { }
    }

    fun validateIfNeeded() {
        scope.launch(Dispatchers.Main) { }
    }
}
