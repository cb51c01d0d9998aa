/*
 * Reads and writes the user's writing and paraphrase settings in shared preferences, reached
 * through a BaseSharePreference fetched from Koin on first use. Reads go through
 * ExtensionUtils.getPreferences on the manager's context and fall back to a fixed default when the
 * key is missing or the read throws. Writes go through PreferenceWriter.writePreference.
 * setWritingTone depends on the stored mimic style, so the style must be saved before a mimic tone
 * is accepted.
 */
package unnamed

import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import ai.fenribex.grammargpt.core.ui.writing.WritingLength
import ai.fenribex.grammargpt.core.ui.writing.WritingTone
import co.solvaza.library.extension.ExtensionUtils
import co.solvaza.library.managers.BaseSharePreference
import org.koin.core.component.KoinComponent

object UserPreferences : KoinComponent {
    /**
     * Resolved from Koin on first access and cached afterward; the synchronized mode runs the
     * resolution only once even under concurrent first calls.
     */
    private val managerLazy: Lazy<BaseSharePreference> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get()
    }

    fun getManager(): BaseSharePreference {
        return managerLazy.value
    }

    /** True until the user first paraphrases; a missing key or a failed read counts as first use (moved from PreferenceStore). */
    fun isFirstTimeUsingParaphrase(): Boolean = try {
        ExtensionUtils.getPreferences(getManager().context).getBoolean(SharedPreferenceKey.BOOL_IS_FIRST_TIME_USING_PARAPHRASE.name, true)
    } catch (e: Exception) {
        true
    }

    fun getWritingLength(): String? {
        return readPreference(
            SharedPreferenceKey.STRING_WRITING_LENGTH,
            WritingLength.NORMAL.value
        )
    }

    /**
     * Falls back to WritingTone.STANDARD's value when the entry is missing, empty or unreadable.
     */
    fun getWritingTone(): String? {
        return readPreference(
            SharedPreferenceKey.STRING_WRITING_TONE,
            WritingTone.STANDARD.value
        )
    }

    fun isParaphraseToneLockTrialUsed(): Boolean {
        val manager = getManager()
        val key = SharedPreferenceKey.BOOL_PARAPHRASE_TONE_LOCK_TRIAL_USED
        val defaultValue: Any = false
        val value: Any = try {
            val preferences = ExtensionUtils.getPreferences(manager.context)
            // The when tests the fixed Boolean class, so only the getBoolean branch runs; a
            // missing key or a thrown exception yields false.
            when (Boolean::class) {
                Int::class -> preferences.getInt(key.name, defaultValue as Int)

                Long::class -> preferences.getLong(key.name, defaultValue as Long)

                Boolean::class -> preferences.getBoolean(key.name, false)

                String::class -> preferences.getString(key.name, defaultValue as String)

                Float::class -> preferences.getFloat(key.name, defaultValue as Float)

                Set::class -> preferences.getStringSet(key.name, null)

                else -> defaultValue
            } ?: defaultValue
        } catch (e: Exception) {
            defaultValue
        }
        return value as Boolean
    }

    /**
     * Returns an empty string both when nothing is stored and when the stored value is empty.
     */
    fun readParaphraseSpecification(): String {
        return readPreference(
            SharedPreferenceKey.STRING_PARAPHRASE_SPECIFICATION,
            ""
        ) ?: ""
    }

    fun isNewFlagMimicStyle(): Boolean {
        val manager = getManager()
        val key = SharedPreferenceKey.BOOL_NEW_FLAG_MIMIC_STYLE
        val defaultValue: Any = true
        val value: Any = try {
            val preferences = ExtensionUtils.getPreferences(manager.context)
            // Same fixed-class dispatch as above, but a missing key or failed read yields true, so
            // this reads true until false is stored under the key.
            when (Boolean::class) {
                Int::class -> preferences.getInt(key.name, defaultValue as Int)

                Long::class -> preferences.getLong(key.name, defaultValue as Long)

                Boolean::class -> preferences.getBoolean(key.name, true)

                String::class -> preferences.getString(key.name, defaultValue as String)

                Float::class -> preferences.getFloat(key.name, defaultValue as Float)

                Set::class -> preferences.getStringSet(key.name, null)

                else -> defaultValue
            } ?: defaultValue
        } catch (e: Exception) {
            defaultValue
        }
        return value as Boolean
    }

    fun readMimicStyle(): String {
        return readPreference(
            SharedPreferenceKey.STRING_MIMIC_STYLE_OF_USER_INPUT,
            ""
        ) ?: ""
    }

    fun setMimicStyle(style: String) {
        PreferenceWriter.writePreference(getManager(), SharedPreferenceKey.STRING_MIMIC_STYLE_OF_USER_INPUT, style)
    }

    /**
     * A null specification is stored as an empty string, which readParaphraseSpecification returns
     * unchanged.
     */
    fun setParaphraseSpecification(specification: String?) {
        PreferenceWriter.writePreference(
            getManager(),
            SharedPreferenceKey.STRING_PARAPHRASE_SPECIFICATION,
            specification ?: ""
        )
    }

    /**
     * Unlike setParaphraseSpecification, a null length is handed to the writer with no
     * substitution.
     */
    fun setWritingLength(length: String?) {
        PreferenceWriter.writePreference(getManager(), SharedPreferenceKey.STRING_WRITING_LENGTH, length)
    }

    fun setWritingTone(tone: String) {
        // A mimic tone is dropped silently while no mimic style is stored, leaving the previous
        // tone in place.
        if (tone == WritingTone.MIMIC_STYLE.value) {
            if (readMimicStyle().isEmpty()) {
                return
            }
        }
        // Exceptions from the write are caught and discarded, so a failed save leaves the old tone
        // without notice.
        runCatching {
            PreferenceWriter.writePreference(getManager(), SharedPreferenceKey.STRING_WRITING_TONE, tone)
        }
    }

    fun disableNewFlagHumanize() {
        PreferenceWriter.writePreference(getManager(), SharedPreferenceKey.BOOL_NEW_FLAG_HUMANIZE, false)
    }

    // Reads a string preference; a missing, empty or unreadable value yields the default.
    private fun readPreference(key: SharedPreferenceKey, defaultValue: String): String? {
        val manager = getManager()
        val value = try {
            val preferences = ExtensionUtils.getPreferences(manager.context)
            // The when compares the fixed String class, so only the getString branch runs and the
            // other branches and their casts are never reached.
            when (String::class) {
                Int::class -> preferences.getInt(key.name, defaultValue as Int)

                Long::class -> preferences.getLong(key.name, defaultValue as Long)

                Boolean::class -> preferences.getBoolean(key.name, defaultValue as Boolean)

                String::class -> preferences.getString(key.name, defaultValue)

                Float::class -> preferences.getFloat(key.name, defaultValue as Float)

                Set::class -> preferences.getStringSet(key.name, null)

                else -> defaultValue
            } ?: defaultValue
        } catch (e: Exception) {
            defaultValue
        }
        // Example: a stored empty string gets past the elvis above because getString returns it as
        // non-null, but it is replaced by defaultValue here, so getWritingTone returns STANDARD's
        // value for it.
        val result = value as String?
        return if (!result.isNullOrEmpty()) result else defaultValue
    }
}
