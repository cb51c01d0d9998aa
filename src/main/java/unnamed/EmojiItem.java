/*
 * Base for emoji picker items whose view type is the item type's ordinal, so reordering ItemType
 * constants changes view types.
 */
package unnamed;

import androidx.emoji2.emojipicker.ItemType;

public abstract class EmojiItem {

    public final ItemType itemType;

    public final int viewType;

    public EmojiItem(ItemType itemType) {
        this.itemType = itemType;
        this.viewType = itemType.ordinal();
    }
}
