/*
 * Reads and writes the paraphrase screen's preferences: the chosen mode, a JSON map from mode to
 * tone, and two flags for the tooltip and for first use. Writes go through
 * PreferenceWriter.writePreference with a SharedPreferenceKey. Reads look up the same key's name
 * in SharedPreferences obtained through ExtensionUtils.getPreferences on the injected preference's
 * context. Each reader fixes clazz to the stored type, so only one getter branch of its when runs.
 * Each falls back to a default when the key is absent or the read throws.
 */
package ai.fenribex.grammargpt.ui.rephrase

import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import android.content.SharedPreferences
import co.solvaza.library.extension.ExtensionUtils
import co.solvaza.library.managers.BaseSharePreference
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlin.reflect.KClass
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import unnamed.PreferenceWriter

object ParaphraseModeHelper : KoinComponent {
    private val preference by inject<BaseSharePreference>()
    /**
     * Returns default when the key is missing, the read throws, or the stored mode is an empty
     * string. For example, a stored "" with default "formal" yields "formal".
     */
    fun getParaphraseMode(default: String): String {
        val sharePreference = preference
        val key = SharedPreferenceKey.STRING_PARAPHRASE_MODE
        val value: Any = try {
            val keyName = key.name
            val sharedPreferences: SharedPreferences = ExtensionUtils.getPreferences(sharePreference.context)
            // Pick the getter that matches the stored value type
            val clazz: KClass<*> = String::class
            val stored: Any? = when (clazz) {
                Int::class -> sharedPreferences.getInt(keyName, default as Int)
                Long::class -> sharedPreferences.getLong(keyName, default as Long)
                Boolean::class -> sharedPreferences.getBoolean(keyName, default as Boolean)
                String::class -> sharedPreferences.getString(keyName, default)
                Float::class -> sharedPreferences.getFloat(keyName, default as Float)
                Set::class -> sharedPreferences.getStringSet(keyName, null)
                else -> default
            }
            if (stored != null) {
                val converted: Any? = stored
                converted ?: default
            } else {
                default
            }
        } catch (e: Exception) {
            default
        }
        // This cast holds because the getString result and every fallback assigned to value are
        // Strings.
        val mode = value as String
        return mode.ifEmpty { default }
    }

    fun setParaphraseMode(mode: String) {
        PreferenceWriter.writePreference(preference, SharedPreferenceKey.STRING_PARAPHRASE_MODE, mode)
    }

    /**
     * Stores a JSON object holding just this one pair; for example, saveToneMap("formal",
     * "polite") writes {"formal":"polite"}. Any exception from serialising or writing is returned
     * as a failed Result instead of being thrown.
     */
    fun saveToneMap(mode: String, tone: String): Result<Unit> {
        return try {
            val tmpMap = mapOf(mode to tone)

            PreferenceWriter.writePreference(preference, SharedPreferenceKey.MAP_PARAPHRASE_TONE,
                Gson().toJson(tmpMap)
            )
            Result.success(Unit)
        } catch (ex: Throwable) {
            Result.failure(ex)
        }
    }

    /**
     * Falls back to the JSON of {mode: defaultTone} when the key is absent or the read throws,
     * then parses the text into a HashMap. Null is returned only if building or parsing fails. The
     * result is whatever map was stored, so it may lack mode: with {"formal":"polite"} stored,
     * getToneMap("casual", "neutral") returns {"formal":"polite"}, and the caller must check for
     * the key.
     */
    fun getToneMap(mode: String, defaultTone: String): Map<String, String>? {
        return try {
            val gson = Gson()
            val defaultValue = gson.toJson(mapOf(mode to defaultTone))
            var stringValue: Any = defaultValue
            val sharePreference = preference
            val key = SharedPreferenceKey.MAP_PARAPHRASE_TONE
            try {
                val keyName = key.name
                val sharedPreferences: SharedPreferences = ExtensionUtils.getPreferences(sharePreference.context)
                // Pick the getter that matches the stored value type
                val clazz: KClass<*> = String::class
                val stored: Any? = when (clazz) {
                    Int::class -> sharedPreferences.getInt(keyName, stringValue as Int)
                    Long::class -> sharedPreferences.getLong(keyName, stringValue as Long)
                    Boolean::class -> sharedPreferences.getBoolean(keyName, stringValue as Boolean)
                    String::class -> sharedPreferences.getString(keyName, defaultValue)
                    Float::class -> sharedPreferences.getFloat(keyName, stringValue as Float)
                    Set::class -> sharedPreferences.getStringSet(keyName, null)
                    else -> stringValue
                }
                if (stored != null) {
                    val converted: Any? = stored
                    if (converted != null) {
                        stringValue = converted
                    }
                }
            } catch (ex: Exception) {
            }

            // The TypeToken keeps the String-to-String generic types, which a plain class argument
            // to fromJson would lose.
            val token = object : TypeToken<HashMap<String, String>>() {}.type
            gson.fromJson<HashMap<String, String>>(stringValue as String, token)
        } catch (ex: Exception) {
            null
        }
    }


    /**
     * Defaults to true, and any read failure also leaves it true.
     */
    fun shouldDisplayTooltip(): Boolean {
        val sharePreference = preference
        val key = SharedPreferenceKey.BOOL_SHOULD_DISPLAY_PARAPHRASE_TOOLTIP
        var value: Any = true
        try {
            val keyName = key.name
            val sharedPreferences: SharedPreferences = ExtensionUtils.getPreferences(sharePreference.context)
            // Pick the getter that matches the stored value type
            val clazz: KClass<*> = Boolean::class
            val stored: Any? = when (clazz) {
                Int::class -> sharedPreferences.getInt(keyName, value as Int)
                Long::class -> sharedPreferences.getLong(keyName, value as Long)
                Boolean::class -> sharedPreferences.getBoolean(keyName, true)
                String::class -> sharedPreferences.getString(keyName, value as String)
                Float::class -> sharedPreferences.getFloat(keyName, value as Float)
                Set::class -> sharedPreferences.getStringSet(keyName, null)
                else -> value
            }
            if (stored != null) {
                val converted: Any? = stored
                if (converted != null) {
                    value = converted
                }
            }
        } catch (e: Exception) {
        }
        return value as Boolean
    }

    /**
     * Returns true until setNotFirstTimeUsing has written false to the same key. A missing key or
     * a failed read also yields true, so a read error makes the paraphrase screen count as first
     * use again.
     */
    fun isFirstTimeUsing(): Boolean {
        val sharePreference = preference
        val key = SharedPreferenceKey.BOOL_IS_FIRST_TIME_USING_PARAPHRASE
        var value: Any = true
        try {
            val keyName = key.name
            val sharedPreferences: SharedPreferences = ExtensionUtils.getPreferences(sharePreference.context)
            // Pick the getter that matches the stored value type
            val clazz: KClass<*> = Boolean::class
            val stored: Any? = when (clazz) {
                Int::class -> sharedPreferences.getInt(keyName, value as Int)
                Long::class -> sharedPreferences.getLong(keyName, value as Long)
                Boolean::class -> sharedPreferences.getBoolean(keyName, true)
                String::class -> sharedPreferences.getString(keyName, value as String)
                Float::class -> sharedPreferences.getFloat(keyName, value as Float)
                Set::class -> sharedPreferences.getStringSet(keyName, null)
                else -> value
            }
            if (stored != null) {
                val converted: Any? = stored
                if (converted != null) {
                    value = converted
                }
            }
        } catch (e: Exception) {
        }
        return value as Boolean
    }

    /**
     * Writes false only; nothing here sets the flag back to true.
     */
    fun setNotFirstTimeUsing() {
        PreferenceWriter.writePreference(preference, SharedPreferenceKey.BOOL_IS_FIRST_TIME_USING_PARAPHRASE,
            false
        )
    }

    /**
     * Writes the flag that shouldDisplayTooltip reads, so passing false makes later reads return
     * false until true is written again.
     */
    fun setShouldDisplayTooltip(isShow: Boolean) {
        PreferenceWriter.writePreference(preference, SharedPreferenceKey.BOOL_SHOULD_DISPLAY_PARAPHRASE_TOOLTIP,
            isShow
        )
    }

}
