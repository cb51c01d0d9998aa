/*
 * Models a category heading in the emoji picker list; two headings are equal when their titles
 * match, and the hash comes from the title so equal headings hash alike.
 */
package unnamed

import androidx.emoji2.emojipicker.ItemType

class CategoryTitleItem(val title: String) : EmojiItem(ItemType.CATEGORY_TITLE) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is CategoryTitleItem) {
            return false
        }
        return title == other.title
    }

    override fun hashCode(): Int {
        return title.hashCode()
    }

    override fun toString(): String {
        return "CategoryTitle(title=$title)"
    }
}
