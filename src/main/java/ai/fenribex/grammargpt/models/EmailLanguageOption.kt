package ai.fenribex.grammargpt.models

/**
 * Lookups compare id and languageCode by exact, case-sensitive string equality.
 */
data class EmailLanguageOption(
    val id: String,
    val displayName: String,
    val languageCode: String, // Simple language code like "en-US", "es", "fr"
    val flagEmoji: String
)
