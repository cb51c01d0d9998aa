/*
 * Records a tagged range over an item whose end may be set later, and converts it into a ListItem
 * once an end is known.
 */
package unnamed

class MutableRange(val item: Any?, val tag: String, val start: Int, var end: Int) {
    /**
     * Int.MIN_VALUE marks an end that has not been set yet, and this constructor uses an empty
     * tag.
     */
    constructor(item: RangeItem, start: Int, end: Int = Int.MIN_VALUE) : this(item, "", start, end)

    fun toRange(fallbackEnd: Int): ListItem {
        // The stored end takes precedence, and fallbackEnd is used only while end is unset; e.g.
        // with end unset and fallbackEnd 7 the result ends at 7. If both are unset,
        // reportInvalidState is called.
        val end = if (this.end != Int.MIN_VALUE) this.end else fallbackEnd
        if (end == Int.MIN_VALUE) {
            FontWeightValidator.reportInvalidState("Item.end should be set first")
        }
        return ListItem(item, tag, start, end)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MutableRange) return false

        if (item != other.item) return false
        if (start != other.start) return false
        if (end != other.end) return false
        if (tag != other.tag) return false

        return true
    }

    override fun hashCode(): Int {
        var result = (item?.hashCode() ?: 0) * 31
        result = ComposerUpdater.hashCombine(start, result, 31)
        result = ComposerUpdater.hashCombine(end, result, 31)
        return tag.hashCode() + result
    }

    override fun toString(): String {
        return StringBuilders.appendAndClose(
            StringBuilder("MutableRange(item=").append(item).append(", start=").append(start).append(", end=")
                .append(end).append(", tag="),
            tag,
            ')'
        )
    }
}
