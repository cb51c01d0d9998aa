package ai.fenribex.grammargpt.models

/**
 * featureValue is shared by SYNONYM/ANTONYM and EXPAND/SHORTEN, so it cannot identify a single
 * endpoint.
 */
enum class Endpoint(val key: String, val featureValue: String) {
    GRAMMAR("grammar", "grammar"),
    REPHRASE("rephrase", "paraphrase"),
    EMAIL("email_composer", "email"),
    EMAIL_REPLY("email_reply", "email_reply"),
    SYNONYM("synonym", "wordrelations"),
    ANTONYM("antonym", "wordrelations"),
    DICTIONARY("dictionary", "dictionary"),
    EXPAND("expand", "modify"),
    SHORTEN("shorten", "modify"),
    KEYBOARD("keyboard", "keyboard");

    companion object{
        fun getEndpoint(text: String?): Endpoint{
            // Matches the constant name such as "EMAIL_REPLY", not key; null or unknown text
            // yields GRAMMAR.
            return entries.find { it.name == text } ?: GRAMMAR
        }
    }
}
