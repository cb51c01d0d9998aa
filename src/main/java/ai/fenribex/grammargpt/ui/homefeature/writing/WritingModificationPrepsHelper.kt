/*
 * Keeps the writing screen's choices in preferences: length, tone, a mimic-style sample,
 * paraphrase settings and two new-feature flags. The BaseSharePreference is resolved once, lazily,
 * from Koin. Reads go through the typed readPreference helper, which never throws, and writes go
 * through setPreference. Length and tone fall back to NORMAL and STANDARD when stored empty, and
 * the mimic tone is refused until a style sample has been saved.
 */
package ai.fenribex.grammargpt.ui.homefeature.writing

import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey

import co.solvaza.library.extension.castOrNull
import co.solvaza.library.extension.sharedPreferencesOf
import co.solvaza.library.managers.BaseSharePreference

import unnamed.DependencyComponent
import unnamed.PlatformTools
import unnamed.ScopedComponent
import unnamed.setPreference

object WritingModificationPrepsHelper : DependencyComponent {

    /**
     * Resolves from the component's own scope when it is a ScopedComponent, otherwise from Koin's
     * root scope, on first access only.
     */
    private val preferenceLazy: Lazy<BaseSharePreference> = lazy(PlatformTools.defaultLazyMode()) {
        (if (this is ScopedComponent) {
            this.getScope()
        } else {
            this.getKoin().scopeRegistry().rootScope()
        }).resolve(BaseSharePreference::class, null, null)
    }

    private fun getPreference(): BaseSharePreference {
        return preferenceLazy.value
    }

    // Reads a stored value of type T, falling back to the default when it is missing or unreadable.
    private inline fun <reified T : Any> readPreference(key: SharedPreferenceKey, defaultValue: T): T {
        val preference = getPreference()
        return try {
            val name = key.name
            val preferences = sharedPreferencesOf(preference.context)
            // Picks the getter matching T; a Set gets a null default so a missing key falls
            // through to defaultValue below, and unlisted types return defaultValue as is.
            val value: Any? = when (T::class) {
                Int::class -> preferences.getInt(name, defaultValue as Int)
                Long::class -> preferences.getLong(name, defaultValue as Long)
                Boolean::class -> preferences.getBoolean(name, defaultValue as Boolean)
                String::class -> preferences.getString(name, defaultValue as String)
                Float::class -> preferences.getFloat(name, defaultValue as Float)
                Set::class -> preferences.getStringSet(name, null)
                else -> defaultValue
            }
            // A null read, or a null from castOrNull, yields defaultValue, as with a missing
            // string set.
            if (value != null) castOrNull<T>(value) ?: defaultValue else defaultValue
        } catch (e: Exception) {
            defaultValue
        }
    }

    fun getDefaultWritingLength(): String {
        return WritingLength.NORMAL.value
    }

    fun getDefaultWritingTone(): String {
        return WritingTone.STANDARD.value
    }

    /**
     * Treats an empty stored string as missing: if "" was saved for length, getWritingLength still
     * returns NORMAL's value.
     */
    private fun getPreferenceValue(key: SharedPreferenceKey, defaultValue: String): String {
        val finalValue = readPreference(key, defaultValue)
        if (finalValue.isEmpty()) {
            return defaultValue
        } else {
            return finalValue
        }
    }

    fun getCrossParaphraseLatestOption(): String {
        return readPreference(SharedPreferenceKey.STRING_CROSS_PARAPHRASE_LATEST_OPTION, "")
    }

    fun getMimicStyleOfUserInput(): String {
        return readPreference(SharedPreferenceKey.STRING_MIMIC_STYLE_OF_USER_INPUT, "")
    }

    fun getParaphraseSpecification(): String {
        return readPreference(SharedPreferenceKey.STRING_PARAPHRASE_SPECIFICATION, "")
    }

    fun getWritingLength(): String {
        return getPreferenceValue(SharedPreferenceKey.STRING_WRITING_LENGTH, getDefaultWritingLength())
    }

    fun getWritingTone(): String {
        return getPreferenceValue(SharedPreferenceKey.STRING_WRITING_TONE, getDefaultWritingTone())
    }

    fun setCrossParaphraseLatestOption(style: String) {
        getPreference().setPreference(SharedPreferenceKey.STRING_CROSS_PARAPHRASE_LATEST_OPTION, style)
    }

    fun setMimicStyleOfUserInput(userInput: String) {
        getPreference().setPreference(SharedPreferenceKey.STRING_MIMIC_STYLE_OF_USER_INPUT, userInput)
    }

    /**
     * A null spec is stored as "", which getParaphraseSpecification returns the same as a
     * never-set value.
     */
    fun setParaphraseSpecification(spec: String?) {
        getPreference().setPreference(SharedPreferenceKey.STRING_PARAPHRASE_SPECIFICATION, spec ?: "")
    }

    fun setWritingLength(length: String) {
        getPreference().setPreference(SharedPreferenceKey.STRING_WRITING_LENGTH, length)
    }

    fun setWritingTone(tone: String): Boolean {
        // Refuses the mimic tone while the style sample is empty, returning false and leaving the
        // stored tone untouched.
        if (tone == WritingTone.MIMIC_STYLE.value && getMimicStyleOfUserInput().isEmpty()) {
            return false
        }
        // A failing write is swallowed, so true is returned whether or not the tone was stored.
        runCatching {
            getPreference().setPreference(SharedPreferenceKey.STRING_WRITING_TONE, tone)
        }
        return true
    }
    /**
     * Both flags default to true, so each reads as new until its clear method stores false.
     */
    fun isNewFlagHumanize(): Boolean {
        return readPreference(SharedPreferenceKey.BOOL_NEW_FLAG_HUMANIZE, true)
    }

    fun isNewFlagMimicStyle(): Boolean {
        return readPreference(SharedPreferenceKey.BOOL_NEW_FLAG_MIMIC_STYLE, true)
    }

    fun clearNewFlagMimicStyle() {
        getPreference().setPreference(SharedPreferenceKey.BOOL_NEW_FLAG_MIMIC_STYLE, false)
    }

    fun clearNewFlagHumanize() {
        getPreference().setPreference(SharedPreferenceKey.BOOL_NEW_FLAG_HUMANIZE, false)
    }
}
