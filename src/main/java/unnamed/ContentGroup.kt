/*
 * Exposes a title, a capped run of content items and an optional footer as one flat,
 * position-indexed list, with the title always at position 0. The footer only counts when there is
 * no content.
 */
package unnamed

class ContentGroup(
    val itemType: Int,
    val titleItem: CategoryTitleItem,
    val contentItems: ArrayList<EmojiItem>,
    val maxContentItems: Int?,
    val footerItem: FooterItem?,
) {

    fun getItem(position: Int): EmojiItem {
        if (position == 0) return titleItem
        val index = position - 1
        return when {
            index < contentItems.size -> contentItems[index]
            // Index 0 can only reach here when contentItems is empty, so the footer takes the slot
            // a first item would have used.
            index == 0 && footerItem != null -> footerItem
            else -> throw IndexOutOfBoundsException()
        }
    }

    val itemCount: Int
        get() {
            val cntCount = when {
                contentItems.isEmpty() -> if (footerItem != null) 1 else 0
                // The cap only shortens the list. With 10 items and a cap of 4, the count is 1 + 4
                // = 5.
                maxContentItems != null && contentItems.size > maxContentItems -> maxContentItems
                else -> contentItems.size
            }
            return 1 + cntCount
        }

}
