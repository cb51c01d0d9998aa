package unnamed

/**
 * One advanced paraphrase section: its title and its choices.
 */
data class ParaphraseSpecificationItem(
    val title: String,
    val specifySections: List<WritingToneLengthItem>
)
