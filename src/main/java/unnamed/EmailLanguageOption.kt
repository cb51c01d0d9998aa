/*
 * Describes one email language choice: its id, display name, language code and flag emoji.
 */
package unnamed

data class EmailLanguageOption(
    val id: String,
    val displayName: String,
    val languageCode: String,
    val flagEmoji: String,
)
