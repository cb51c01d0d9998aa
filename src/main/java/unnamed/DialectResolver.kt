/*
 * Chooses the paraphrase dialect, preferring a code the user stored in shared preferences and
 * otherwise deriving one from the default locale's country. The result is tagged
 * DialectSource.USER_SELECTED or AUTO_DETECT depending on which path produced it.
 */
package unnamed

import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import ai.fenribex.grammargpt.domain.model.paraphrase.dialect.DialectSource
import ai.fenribex.grammargpt.domain.model.paraphrase.dialect.ParaphraseDialect
import java.util.Locale
import kotlin.reflect.KClass

class DialectResolver(val dialectRepository: DialectRepository) {
    /**
     * Calling the resolver directly is the same as calling resolveDialect().
     */
    operator fun invoke() = resolveDialect()

    fun resolveDialect(): ParaphraseDialectSelection {
        val countryCode = Locale.getDefault().country
        // Keeps its initial string when the read throws or returns null, so the String cast below
        // still succeeds.
        var storedValue: Any = ""
        try {
            val key = SharedPreferenceKey.STRING_PARAPHRASE_DIALECT.name
            val preferences =
                co.solvaza.library.extension.ExtensionUtils.sharedPreferences(dialectRepository.preferencesManager.context)
            // Generic preference read for a String value; only the String branch is reached
            val valueClass: KClass<*> = String::class
            val value: Any? = when (valueClass) {
                Int::class -> preferences.getInt(key, "" as Int)
                Long::class -> preferences.getLong(key, "" as Long)
                Boolean::class -> preferences.getBoolean(key, "" as Boolean)
                String::class -> preferences.getString(key, "")
                Float::class -> preferences.getFloat(key, "" as Float)
                Set::class -> preferences.getStringSet(key, null)
                else -> ""
            }
            if (value != null) {
                storedValue = value
            }
        } catch (e: Exception) {
        }
        val userCode = storedValue as String
        // A stored value counts only if it equals some entry's code exactly; otherwise resolution
        // falls through to the country.
        val userDialect = ParaphraseDialect.entries.firstOrNull { it.code == userCode }
        if (userDialect != null) {
            return ParaphraseDialectSelection(
                dialect = userDialect,
                source = DialectSource.USER_SELECTED,
            )
        }
        // Country matching ignores case, so a locale country of gb yields EN_GB, while FR or an
        // empty country yields EN_US.
        val detected = when (countryCode.uppercase(Locale.ROOT)) {
            "AU" -> ParaphraseDialect.EN_AU
            "CA" -> ParaphraseDialect.EN_CA
            "GB" -> ParaphraseDialect.EN_GB
            "IN" -> ParaphraseDialect.EN_IN
            else -> ParaphraseDialect.EN_US
        }
        return ParaphraseDialectSelection(
            dialect = detected,
            source = DialectSource.AUTO_DETECT,
        )
    }
}
