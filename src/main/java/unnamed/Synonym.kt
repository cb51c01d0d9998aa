/*
 * Pairs a word with an example, and both may be null.
 */
package unnamed

data class Synonym(
    val word: String?,
    val example: String?
)
