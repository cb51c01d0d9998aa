/*
 * Holds a visibility flag, a remaining word count and transaction rows for display.
 */
package unnamed

data class CreditHistoryUiState(val visible: Boolean, val remainingWords: Long, val transactions: List<CreditTransactionUi>)
