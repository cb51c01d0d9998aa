/*
 * Mutable holder of a word pair and its count, zero by default.
 */
package unnamed

data class BiGramModel(
	var firstWord: String? = null,
	var secondWord: String? = null,
	var frequency: Long = 0
)
