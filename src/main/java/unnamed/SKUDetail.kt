package unnamed

/** A credit pack's feature and the credits it grants. */
data class SKUDetail(
    val feature: String,
    val amount: Long,
)
