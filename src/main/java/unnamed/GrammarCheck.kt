/*
 * A BaseCheckItem that carries the input text; data-class equality compares that text.
 */
package unnamed

data class GrammarCheck(val input: String) : BaseCheckItem()
