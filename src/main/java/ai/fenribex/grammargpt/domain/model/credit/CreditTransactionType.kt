package ai.fenribex.grammargpt.domain.model.credit

/** A credit history row either adds credit (a purchase) or uses it (a spend). */
enum class CreditTransactionType {
    PURCHASE,
    SPEND,
}
