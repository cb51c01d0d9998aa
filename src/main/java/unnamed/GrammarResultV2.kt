/*
 * Holds a grammar result with its optional input and selected error.
 */
package unnamed

data class GrammarResultV2(
    val result: GrammarResult2,
    val input: String?,
    val errorSelected: GrammarError?,
) : GrammarResultBase()
