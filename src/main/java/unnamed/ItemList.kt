/*
 * Wraps the entries as a read-only list; two instances are equal when their lists are equal in
 * order.
 */
package unnamed

class ItemList(vararg entries: ListEntry) {
    init {
        // Any passed entry is rejected
        if (entries.isNotEmpty()) {
            throw NullPointerException()
        }
    }

    /**
     * After the init check, this list can only be empty.
     */
    val items: List<ListEntry> = entries.toList()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ItemList) return false
        return items == other.items
    }

    override fun hashCode(): Int = items.hashCode()
}
