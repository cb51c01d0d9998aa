/*
 * Tool result carrying a ParaphraseResponse; it prints as Paraphrase(result=...).
 */
package unnamed

data class ParaphraseResult(val result: ParaphraseResponse) : ToolResult() {
    override fun toString(): String = "Paraphrase(result=$result)"
}
