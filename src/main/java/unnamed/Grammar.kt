/*
 * Holds a text, its explanation and a result output, extending MiscHelpers.
 */
package unnamed

data class Grammar(
    val text: String,
    val explanation: String,
    val resultOutput: String
): MiscHelpers()
