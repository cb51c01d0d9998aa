/*
 * Holds a meaning and an example text, either of which may be null.
 */
package unnamed

data class Meaning(
    val meaning: String?,
    val example: String?
)
