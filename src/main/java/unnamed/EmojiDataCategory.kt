/*
 * Groups a header icon id and category name with that category's emoji entries.
 */
package unnamed

data class EmojiDataCategory(
    val headerIconId: Int,
    val categoryName: String,
    val emojiDataList: List<*>
)
