/*
 * Pairs a GrammarResult with the optional input it came from.
 */
package unnamed

data class GrammarResultV1(
    val data: GrammarResult,
    val input: String?
) : OF0()
