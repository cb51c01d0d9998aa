package unnamed

/**
 * specifySections is untyped, so readers must cast each element themselves.
 */
data class ParaphraseSpecificationItem(
    val title: String,
    val specifySections: List<*>
)
