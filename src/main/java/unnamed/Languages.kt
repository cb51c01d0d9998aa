package unnamed

/**
 * Available language options.
 */
object Languages {

    /** All supported language options. */
    @JvmField
    val languages: List<EmailLanguageOption> = listOf(
        EmailLanguageOption("en_us", "English (US)",        "en-US", "🇺🇸"),
        EmailLanguageOption("en_uk", "English (UK)",        "en-GB", "🇬🇧"),
        EmailLanguageOption("en_au", "English (Australia)", "en-AU", "🇦🇺"),
        EmailLanguageOption("en_ca", "English (Canada)",    "en-CA", "🇨🇦"),
        EmailLanguageOption("es",    "Spanish",             "es",    "🇪🇸"),
        EmailLanguageOption("pt_br", "Portuguese (Brazilian)", "pt-BR", "🇧🇷"),
        EmailLanguageOption("fr",    "French",              "fr",    "🇫🇷"),
        EmailLanguageOption("de",    "German",              "de",    "🇩🇪"),
        EmailLanguageOption("it",    "Italian",             "it",    "🇮🇹"),
    )

    /** Returns the [EmailLanguageOption] whose [EmailLanguageOption.id] equals [id], or null. */
    @JvmStatic
    fun findById(id: String): EmailLanguageOption? =
        languages.firstOrNull { it.id == id }

    /**
     * Returns the display name for a BCP-47 [languageCode] (e.g. `"en-US"` → `"English (US)"`).
     * Falls back to the raw [languageCode] string if no match is found.
     */
    @JvmStatic
    fun findNameByLanguageCode(languageCode: String): String =
        languages.firstOrNull { it.languageCode == languageCode }?.displayName
            ?: languageCode
}
