/*
 * Holds one credit transaction's id, type, amount, feature and creation timestamp as immutable
 * values.
 */
package unnamed

data class CreditTransactionEntity(
    val id: Long,
    val type: String,
    val amount: Long,
    val feature: String,
    val createdAt: Long
)
