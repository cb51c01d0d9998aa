package unnamed

/**
 * Represents a section item.
 *
 * @param title The title of the section
 * @param chips The list of chips items in the section
 */
data class SectionItem(
    val title: String,
    val chips: ArrayList<ChipItem>
)
