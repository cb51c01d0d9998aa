/*
 * Result sheet content that holds a GrammarResult2 and the error selected in it, or null when none
 * is selected.
 */
package unnamed

data class GrammarResultWrapper(
    val result: GrammarResult2,
    val errorSelected: GrammarError?
) : ResultSheetContent() {
    override fun toString(): String = "Grammar(result=$result, errorSelected=$errorSelected)"
}
