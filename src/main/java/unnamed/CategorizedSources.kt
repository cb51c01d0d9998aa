/*
 * Presents a non-empty list of groups as one flat, indexed item sequence in list order, so a
 * group's range comes from summing the item counts of the groups before it.
 */
package unnamed

class CategorizedSources(@JvmField val groups: List<ContentGroup>): Iterable<EmojiItem> {
    init {
        check(groups.isNotEmpty()) { "Initialized with empty categorized sources" }
    }
    
    override fun iterator(): Iterator<EmojiItem> =
        groups.flatMap {
            (0 until it.itemCount).map(it::getItem)
        }.iterator()
    
    fun getItem(position: Int): EmojiItem =
        groups.fold(position) { remainder, group ->
            when {
                // Example: with counts 3 and 5, position 4 leaves remainder 1 after the first
                // group and returns the second group's item 1.
                remainder < group.itemCount -> return group.getItem(remainder)
                else -> remainder - group.itemCount
            }
        }.let { throw IndexOutOfBoundsException() }
    
    fun countItemsBefore(groupIndex: Int): Int =
        groups.take(groupIndex).map(ContentGroup::itemCount).sum()
    
    fun rangeOf(group: ContentGroup): IntRange {
        check(group in groups)
        val start = countItemsBefore(groups.indexOf(group))
        return IntRanges.span(start, start + group.itemCount)
    }
}
