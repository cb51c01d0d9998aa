package unnamed

import androidx.emoji2.emojipicker.EmojiPickerView
import androidx.emoji2.emojipicker.ItemType

/** SpanSizeLookup for the emoji picker grid: titles and placeholders span the full row. */
class EmojiSpanSizeLookup(private val view: EmojiPickerView) : SpanSizeLookupBase() {
    override fun getSpanSize(position: Int): Int {
        val pickerView = view
        return when (pickerView.emojiPickerItems.getItem(position).type) {
            // Titles and placeholder text span all emojiGridColumns to fill a row, and each emoji
            // takes one column. With 9 columns, 9 emojis fit per row.
            ItemType.CATEGORY_TITLE, ItemType.PLACEHOLDER_TEXT -> pickerView.emojiGridColumns
            else -> 1
        }
    }
}
