package ai.fenribex.grammargpt.core.common.model

/** A language the keyboard's translator offers, with its Google Translate code, English name and flag. */
enum class TranslateLanguage(val code: String, val displayName: String, val flag: String) {
    ARABIC("ar", "Arabic", "🇸🇦"),
    CHINESE("zh", "Chinese", "🇨🇳"),
    DUTCH("nl", "Dutch", "🇳🇱"),
    ENGLISH("en", "English", "🇬🇧"),
    FRENCH("fr", "French", "🇫🇷"),
    GERMAN("de", "German", "🇩🇪"),
    HINDI("hi", "Hindi", "🇮🇳"),
    INDONESIAN("id", "Indonesian", "🇮🇩"),
    ITALIAN("it", "Italian", "🇮🇹"),
    JAPANESE("ja", "Japanese", "🇯🇵"),
    KOREAN("ko", "Korean", "🇰🇷"),
    POLISH("pl", "Polish", "🇵🇱"),
    PORTUGUESE("pt", "Portuguese", "🇵🇹"),
    RUSSIAN("ru", "Russian", "🇷🇺"),
    SPANISH("es", "Spanish", "🇪🇸"),
    THAI("th", "Thai", "🇹🇭"),
    TURKISH("tr", "Turkish", "🇹🇷"),
    UKRAINIAN("uk", "Ukrainian", "🇺🇦"),
    VIETNAMESE("vi", "Vietnamese", "🇻🇳");

    companion object {
        /** The language with this code (any case), or null when the translator doesn't offer it. */
        fun fromCode(code: String?): TranslateLanguage? = entries.firstOrNull { it.code.equals(code, ignoreCase = true) }

        /** The English name of the language with this code, or null when the translator doesn't offer it. */
        fun displayName(code: String): String? = fromCode(code)?.displayName

        /** The pair "source-target" that the keyboard's analytics report; an auto-detected source is "auto". */
        fun pairLabel(sourceCode: String?, targetCode: String?): String = "${sourceCode ?: "auto"}-${targetCode.orEmpty()}"
    }
}
