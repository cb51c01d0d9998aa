/*
 * Groups tone, formality and style as three non-null strings.
 */
package unnamed

data class VoiceSummary(
    val tone: String,
    val formality: String,
    val style: String,
)
