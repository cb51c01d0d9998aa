package unnamed

import ai.fenribex.grammargpt.domain.model.credit.CreditTransactionType

/** One row of a feature's credit history; the stored form is [CreditTransactionEntity]. */
data class CreditTransactionItem(
    val id: Long,
    val type: CreditTransactionType,
    val starAmount: Long,
    val feature: String,
    val createdAt: Long,
)
