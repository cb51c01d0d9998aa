package unnamed

/** One choice shown as a chip in the keyboard's option lists. */
data class ChipItem(val id: String, val name: String, val isSelected: Boolean) {
    val label: String get() = name
    val selected: Boolean get() = isSelected
}
