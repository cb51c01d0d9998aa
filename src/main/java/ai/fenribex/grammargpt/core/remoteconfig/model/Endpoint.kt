/*
 * Names each tool's endpoint by its config key and the feature value it reports; the lookups
 * compare names, keys or values against the entries and return GRAMMAR when none match or the
 * input is null.
 */
package ai.fenribex.grammargpt.core.remoteconfig.model

enum class Endpoint(val key: String, val featureValue: String) {
    GRAMMAR("grammar", "grammar"),
    REPHRASE("rephrase", "paraphrase"),
    PARAPHRASE("paraphrase", "paraphrase"),
    EMAIL("email_composer", "email"),
    EMAIL_REPLY("email_reply", "email_reply"),
    SYNONYM("synonym", "wordrelations"),
    ANTONYM("antonym", "wordrelations"),
    DICTIONARY("dictionary", "dictionary"),
    EXPAND("expand", "modify"),
    SHORTEN("shorten", "modify"),
    AI_DETECTOR("ai_detector", "ai_detection"),
    HUMANIZE("humanize", "humanize"),
    TRANSLATE("translate", "translate"),
    KEYBOARD("keyboard", "keyboard");

    companion object{
        fun getEndpoint(text: String?): Endpoint{
            // The match is exact and case-sensitive, so "grammar" falls back to GRAMMAR by default
            // and "EMAIL" finds EMAIL.
            return entries.find { it.name == text } ?: GRAMMAR
        }

        fun fromName(name: String?): Endpoint = getEndpoint(name)

        fun fromKey(key: String?): Endpoint = entries.find { it.key == key } ?: GRAMMAR

        /**
         * The first entry in declaration order wins on shared values: "paraphrase" gives REPHRASE,
         * "wordrelations" gives SYNONYM, and "modify" gives EXPAND.
         */
        fun fromValue(value: String?): Endpoint = entries.find { it.featureValue == value } ?: GRAMMAR
    }
}
