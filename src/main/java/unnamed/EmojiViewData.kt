/*
 * Holds an emoji string as an EMOJI-type source item, with a sticky-update flag and a data index.
 */
package unnamed

import androidx.emoji2.emojipicker.ItemType

data class EmojiViewData(var emoji: String, val updateToSticky: Boolean = true, val dataIndex: Int = 0) : SourceItem(ItemType.EMOJI)
