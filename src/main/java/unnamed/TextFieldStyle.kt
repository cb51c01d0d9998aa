/*
 * Holds the text, items, line limit, icons and padding values of a text field and gives them value
 * equality. Both equals and hashCode use all fourteen constructor properties, so equal styles hash
 * alike.
 */
package unnamed

class TextFieldStyle(
    val text: String,
    val items: List<FeatureInputModel>,
    val maxLines: Int,
    val leadingIcon: TextStyleHolder?,
    val leadingWidth: Float,
    val trailingIcon: TextStyleHolder?,
    val trailingWidth: Float,
    val startPadding: Float,
    val startCount: Int,
    val endCount: Int,
    val topPadding: Float,
    val bottomPadding: Float,
    val innerPadding: Float,
    val outerPadding: Float
) : TextFieldParams() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        other as TextFieldStyle
        if (text != other.text) return false
        if (leadingIcon != other.leadingIcon) return false
        if (leadingWidth != other.leadingWidth) return false
        if (trailingIcon != other.trailingIcon) return false
        if (trailingWidth != other.trailingWidth) return false
        if (startPadding != other.startPadding) return false
        if (startCount != other.startCount) return false
        if (endCount != other.endCount) return false
        if (topPadding != other.topPadding) return false
        if (bottomPadding != other.bottomPadding) return false
        if (innerPadding != other.innerPadding) return false
        if (outerPadding != other.outerPadding) return false
        if (maxLines != other.maxLines) return false
        // List equality compares element by element in order, so the same items reordered make two
        // styles unequal.
        return items == other.items
    }

    /**
     * Each step multiplies by 31 before adding the next property's hash, so the result depends on
     * order, and an absent icon adds 0. For example, with a text hash of 1 and an items hash of 2,
     * the first two steps give 31*1+2 = 33.
     */
    override fun hashCode(): Int {
        var result = text.hashCode()
        result = 31 * result + items.hashCode()
        result = 31 * result + (leadingIcon?.hashCode() ?: 0)
        result = 31 * result + leadingWidth.hashCode()
        result = 31 * result + (trailingIcon?.hashCode() ?: 0)
        result = 31 * result + trailingWidth.hashCode()
        result = 31 * result + startPadding.hashCode()
        result = 31 * result + startCount.hashCode()
        result = 31 * result + endCount.hashCode()
        result = 31 * result + topPadding.hashCode()
        result = 31 * result + bottomPadding.hashCode()
        result = 31 * result + innerPadding.hashCode()
        result = 31 * result + outerPadding.hashCode()
        result = 31 * result + maxLines.hashCode()
        return result
    }
}
