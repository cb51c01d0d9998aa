/*
 * Holds a fixed list of nine email languages and looks entries up by language code or by id. Each
 * lookup scans the list in order and returns the first match, or null when none fits. The name
 * lookup falls back to the raw code instead of returning null. The default is whichever entry
 * comes first, so reordering the list changes it.
 */
package ai.fenribex.grammargpt.models

object EmailLanguageOptions {

    val availableLanguages = listOf(
        EmailLanguageOption(
            id = "en_us",
            displayName = "English (US)",
            languageCode = "en-US",
            flagEmoji = "🇺🇸"
        ),
        EmailLanguageOption(
            id = "en_uk",
            displayName = "English (UK)",
            languageCode = "en-GB",
            flagEmoji = "🇬🇧"
        ),
        EmailLanguageOption(
            id = "en_au",
            displayName = "English (Australia)",
            languageCode = "en-AU",
            flagEmoji = "🇦🇺"
        ),
        EmailLanguageOption(
            id = "en_ca",
            displayName = "English (Canada)",
            languageCode = "en-CA",
            flagEmoji = "🇨🇦"
        ),
        EmailLanguageOption(
            id = "es",
            displayName = "Spanish",
            languageCode = "es",
            flagEmoji = "🇪🇸"
        ),
        EmailLanguageOption(
            id = "pt_br",
            displayName = "Portuguese (Brazilian)",
            languageCode = "pt-BR",
            flagEmoji = "🇧🇷"
        ),
        EmailLanguageOption(
            id = "fr",
            displayName = "French",
            languageCode = "fr",
            flagEmoji = "🇫🇷"
        ),
        EmailLanguageOption(
            id = "de",
            displayName = "German",
            languageCode = "de",
            flagEmoji = "🇩🇪"
        ),
        EmailLanguageOption(
            id = "it",
            displayName = "Italian",
            languageCode = "it",
            flagEmoji = "🇮🇹"
        )
    )

    /**
     * This is the US English entry; first() cannot throw here because the list is never empty.
     */
    fun getDefaultLanguage(): EmailLanguageOption = availableLanguages.first()

    /**
     * The match is exact and case-sensitive, so "en-us" or a bare "en" finds nothing.
     */
    fun getLanguageByCode(languageCode: String): EmailLanguageOption? =
        availableLanguages.find { it.languageCode == languageCode }

    fun getLanguageById(id: String): EmailLanguageOption? =
        availableLanguages.find { it.id == id }

    /**
     * For example, "en-GB" gives "English (UK)", while an unlisted "ja" comes back unchanged as
     * "ja".
     */
    fun getLanguageNameByCode(languageCode: String): String =
        getLanguageByCode(languageCode)?.displayName ?: languageCode
}
