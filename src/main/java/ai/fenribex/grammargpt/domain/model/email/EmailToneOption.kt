/*
 * Lists the email tones, each with an id and a display label, and finds a tone by either one.
 */
package ai.fenribex.grammargpt.domain.model.email

enum class EmailToneOption(val id: String, val displayName: String) {
    PROFESSIONAL("professional", "Professional"),
    INFORMATIVE("informative", "Informative"),
    INSPIRATIONAL("inspirational", "Inspirational"),
    FORMAL("formal", "Formal"),
    FRIENDLY("friendly", "Friendly"),
    URGENT("urgent", "Urgent"),
    CONCISE("concise", "Concise"),
    CONFIDENT("confident", "Confident"),
    PERSUASIVE("persuasive", "Persuasive"),
    APOLOGETIC("apologetic", "Apologetic");

    companion object {
        /**
         * Only an exact match counts, case included, so any other name gives null.
         */
        fun fromDisplayName(name: String): EmailToneOption? {
            return entries.firstOrNull { it.displayName == name }
        }
        /**
         * Null for an id that no tone has.
         */
        fun fromId(id: String): EmailToneOption? {
            return entries.firstOrNull { it.id == id }
        }
    }
}
