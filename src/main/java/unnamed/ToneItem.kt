package unnamed

// ========== UI Models ==========
data class ToneItem(
    val options: ParaphraseOptions,
    val label: String,
    val selected: Boolean,
)
