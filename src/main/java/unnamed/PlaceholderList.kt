/*
 * Keeps an insert event's loaded items as change groups, flanked by counts of leading and trailing
 * placeholders. getItem and getChange find a group by subtracting each group's size until the
 * index falls inside one. getChange also reports the position measured from both ends and the
 * smallest and largest load offsets. removeInRange drops whole groups, so the groups and itemCount
 * stay in step.
 */
package unnamed

/**
 * size is leading placeholders plus loaded items plus trailing placeholders. itemCount is set once
 * at construction and reduced by removeInRange.
 */
internal class PlaceholderList(insertEvent: InsertEvent) : PlaceholderSource {
    /**
     * toMutableList copies the groups, so removeInRange deletes from this copy and leaves the
     * event's list untouched.
     */
    private val changes: MutableList<ChangeGroup> = insertEvent.changeGroups.toMutableList()

    override var itemCount: Int = 0
        private set

    init {
        itemCount = insertEvent.changeGroups.sumBy { it.items.size }
    }

    override var leadingCount: Int = insertEvent.placeholdersBefore
        private set
    override var trailingCount: Int = insertEvent.placeholdersAfter
        private set

    override val size: Int
        get() = leadingCount + itemCount + trailingCount

    override fun getItem(index: Int): Any {
        // index counts loaded items only, without leading placeholders, and must be below
        // itemCount. Example: with groups of 3 and 2, index 4 skips the first group (4 - 3 = 1)
        // and returns item 1 of the second.
        var position = index
        var changeIndex = 0

        while (changeIndex < changes.size) {
            val groupSize = changes[changeIndex].items.size
            if (groupSize > position) {
                break
            }
            position -= groupSize
            changeIndex++
        }
        return changes[changeIndex].items[position]
    }

    fun getChange(index: Int): PositionInfo {
        // Unlike getItem, index here counts leading placeholders. Example: 2 leading and groups of
        // 3 and 2 turn index 6 into relative 4, which is item 1 of group 1.
        var relativeIndex = index - leadingCount
        var changeGroupIndex = 0
        // The walk stops at the last group, so an index past the loaded items stays there with a
        // relativeIndex beyond its size.
        while (relativeIndex >= changes[changeGroupIndex].items.size &&
            changeGroupIndex < changes.lastIndex
        ) {
            relativeIndex -= changes[changeGroupIndex].items.size
            changeGroupIndex++
        }

        val changeGroup = changes[changeGroupIndex]

        val clazz = changeGroup.groupOffset
        val adjustedIndex = index - leadingCount
        // Example: size 8, index 6 and 1 trailing give 8 - 6 - 1 - 1 = 0, which marks the last
        // loaded item.
        val trailingIndex = size - index - trailingCount - 1
        // changes must not be empty, and the first and last groups need at least one offset, or
        // these calls throw.
        val firstLoad = changes.first().offsets.minOrNull()!!
        val lastLoad = changes.last().offsets.maxOrNull()!!

        // An absent indexMap, or one too short for relativeIndex, leaves relativeIndex as the
        // index.
        val actualIndex = changeGroup.indexMap?.getOrNull(relativeIndex) ?: relativeIndex
        return PositionInfo(clazz, actualIndex, adjustedIndex, trailingIndex, firstLoad, lastLoad)
    }

    /**
     * A group is removed whole if any one of its offsets lies in range. The return value counts
     * the removed items, and the placeholder counts are left unchanged.
     */
    fun removeInRange(range: IntRange): Int {
        var deleted = 0
        val changeIterator = changes.iterator()
        while (changeIterator.hasNext()) {
            var shouldRemove = false
            val nextChange = changeIterator.next()
            nextChange.offsets.forEach {
                if (it in range) {
                    shouldRemove = true
                }
            }

            if (shouldRemove) {
                deleted += nextChange.items.size
                changeIterator.remove()
            }
        }
        itemCount -= deleted
        return deleted
    }

    override fun toString(): String {
        // Only loaded items are printed; placeholders appear as counts.
        val stringElements = (0 until itemCount).map {
            getItem(it)
        }.joinToString()

        return "[($leadingCount placeholders), " +
            "$stringElements, " +
            "($trailingCount placeholders)]"
    }

    companion object {
        val EMPTY = PlaceholderList(InsertEvent.EMPTY)
    }
}
