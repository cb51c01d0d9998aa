/*
 * Decides whether the home fragment should show the humanizer intro. It checks an in-memory hidden
 * flag first, then stored preferences. The intro needs the paraphrase feature to have been used
 * and no permanent hide. It also needs either no recorded first-shown time or one still inside the
 * cooldown window. A private reified reader picks the typed getter from the default's class and
 * falls back to that default.
 */
package ai.fenribex.grammargpt.feature.home

import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import co.solvaza.library.extension.ExtensionUtils
import co.solvaza.library.managers.SharedPreferencesManager
import unnamed.HumanizerIntroStore
import unnamed.setPreference

internal suspend fun FeatureHomeFragment.shouldShowHumanizerIntro(): Boolean {
    // The in-memory flag is checked first, so an intro hidden this session skips every preference
    // read.
    if (HumanizerIntroStore.isHidden.get()) return false

    val permanentHide = HumanizerIntroStore.getPreferenceManager().readPreference(
        SharedPreferenceKey.BOOL_HUMANIZER_INTRO_PERMANENT_HIDE, false
    )
    if (permanentHide) return false

    val hasUsedParaphrase = HumanizerIntroStore.getPreferenceManager().readPreference(
        SharedPreferenceKey.BOOL_HAS_USED_PARAPHRASE, false
    )
    if (!hasUsedParaphrase) return false

    val now = System.currentTimeMillis()
    val firstShownAt = HumanizerIntroStore.getPreferenceManager().readPreference(
        SharedPreferenceKey.LONG_HUMANIZER_INTRO_FIRST_SHOWN_AT, 0L
    )

    // A stored time in the future restarts the cooldown from now
    if (firstShownAt != 0L && firstShownAt > now) {
        HumanizerIntroStore.getPreferenceManager().setPreference(
            SharedPreferenceKey.LONG_HUMANIZER_INTRO_FIRST_SHOWN_AT, now
        )
        return true
    }

    // Zero means no time was recorded, so the intro shows; with a cooldown of C, a time recorded
    // 1000 ms ago gives true while 1000 < C.
    return firstShownAt == 0L || now - firstShownAt < HumanizerIntroStore.INTRO_COOLDOWN_MS
}

// Reads a stored value of the default's type; keeps the default when nothing is stored or reading fails
private inline fun <reified T : Any> SharedPreferencesManager.readPreference(
    key: SharedPreferenceKey,
    defaultValue: T
): T {
    var result: Any = defaultValue
    try {
        val name = key.name
        val preferences = ExtensionUtils.getDefaultSharedPreferences(context)
        // Reification makes T's class known at runtime, and it picks the getter; any other type
        // returns the default unchanged.
        val value: Any? = when (T::class) {
            Int::class -> preferences.getInt(name, defaultValue as Int)
            Long::class -> preferences.getLong(name, defaultValue as Long)
            Boolean::class -> preferences.getBoolean(name, defaultValue as Boolean)
            String::class -> preferences.getString(name, defaultValue as String)
            Float::class -> preferences.getFloat(name, defaultValue as Float)
            // Sets are read with a null default, so a missing set fails the null check below and
            // the default is kept.
            Set::class -> preferences.getStringSet(name, null)
            else -> defaultValue
        }
        if (value != null) {
            result = value
        }
    } catch (e: Exception) {
    }
    // The cast is unchecked; result holds either the default or a value read for T's class.
    return result as T
}
