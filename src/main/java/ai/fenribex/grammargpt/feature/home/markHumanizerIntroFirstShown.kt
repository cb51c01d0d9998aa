/*
 * Records when the humanizer intro was first shown, storing the current epoch millis only if the
 * stored timestamp is still 0.
 */
package ai.fenribex.grammargpt.feature.home

import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import co.solvaza.library.extension.ExtensionUtils
import unnamed.AppContainer
import unnamed.PreferenceWriter.writePreference

internal fun markHumanizerIntroFirstShown() {
    val prefs = AppContainer.getPreferences()
    // A failed read counts as unset (0), so the timestamp gets written instead of the call
    // failing.
    val firstShownAt = try {
        ExtensionUtils.getSharedPreferences(prefs.context)
            .getLong(SharedPreferenceKey.LONG_HUMANIZER_INTRO_FIRST_SHOWN_AT.name, 0L)
    } catch (e: Exception) {
        0L
    }
    if (firstShownAt == 0L) {
        writePreference(AppContainer.getPreferences(), SharedPreferenceKey.LONG_HUMANIZER_INTRO_FIRST_SHOWN_AT, System.currentTimeMillis())
    }
}
