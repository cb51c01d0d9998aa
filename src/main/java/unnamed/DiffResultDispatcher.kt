package unnamed

import androidx.paging.DiffingChangePayload
import androidx.recyclerview.widget.ListUpdateCallback

/**
 * Forwards updates of the loaded items to [callback], shifted past the leading placeholders.
 *
 * Items inserted at either edge of the loaded range first take the place of placeholders
 * (dispatched as changes), and items removed at either edge turn back into placeholders
 * while the new list has room for them.
 */
class UnsafeListUpdateDispatcher(
    oldList: PaddedItemList,
    private val newList: PaddedItemList,
    private val callback: ListUpdateCallback
) : ListUpdateCallback {

    /**
     * Incoming positions count loaded items only, and placeholdersBefore shifts them into the
     * padded list. These counters follow each update, so later positions map onto the current
     * intermediate list.
     */
    var placeholdersBefore: Int = oldList.placeholdersBefore
    var placeholdersAfter: Int = oldList.placeholdersAfter
    var loadedCount: Int = oldList.dataCount
    /**
     * Each edge converts in only one direction per dispatch. After placeholders turn into items
     * there, later removals at that edge are plain removes. After items turn into placeholders,
     * later inserts there are plain inserts.
     */
    var beforeState = STATE_UNUSED
    var afterState = STATE_UNUSED

    override fun onInserted(position: Int, count: Int) {
        // The bottom branch handles inserts at or past the loaded end, unless the trailing edge
        // has already turned items into placeholders.
        if (position < loadedCount || afterState == STATE_TO_PLACEHOLDER) {
            if (position > 0 || beforeState == STATE_TO_PLACEHOLDER) {
                callback.onInserted(position + placeholdersBefore, count)
            } else {
                // Inserted at the top: fill the leading placeholders first.
                val fromPlaceholders = Math.min(count, placeholdersBefore)
                if (fromPlaceholders > 0) {
                    beforeState = STATE_TO_ITEM
                    callback.onChanged(
                        placeholdersBefore - fromPlaceholders, fromPlaceholders,
                        DiffingChangePayload.PLACEHOLDER_TO_ITEM
                    )
                    placeholdersBefore -= fromPlaceholders
                }
                val incomingItems = count - fromPlaceholders
                if (incomingItems > 0) {
                    callback.onInserted(placeholdersBefore, incomingItems)
                }
            }
        } else {
            // Inserted at the bottom: fill the trailing placeholders first.
            val fromPlaceholders = Math.min(count, placeholdersAfter)
            if (fromPlaceholders > 0) {
                afterState = STATE_TO_ITEM
                callback.onChanged(
                    placeholdersBefore + position, fromPlaceholders,
                    DiffingChangePayload.PLACEHOLDER_TO_ITEM
                )
                placeholdersAfter -= fromPlaceholders
            }
            val incomingItems = count - fromPlaceholders
            if (incomingItems > 0) {
                callback.onInserted(position + fromPlaceholders + placeholdersBefore, incomingItems)
            }
        }
        // This keeps later edge checks in step with the list after this insert.
        loadedCount += count
    }

    override fun onRemoved(position: Int, count: Int) {
        // position + count < loadedCount means the removal stops short of the loaded end.
        if (position + count < loadedCount || afterState == STATE_TO_ITEM) {
            if (position > 0 || beforeState == STATE_TO_ITEM) {
                callback.onRemoved(position + placeholdersBefore, count)
            } else {
                // Removed from the top: as many as the new list allows become placeholders.
                val toPlaceholders =
                    Math.min(newList.placeholdersBefore - placeholdersBefore, count).coerceAtLeast(0)
                val removedItems = count - toPlaceholders
                if (removedItems > 0) {
                    callback.onRemoved(placeholdersBefore, removedItems)
                }
                if (toPlaceholders > 0) {
                    beforeState = STATE_TO_PLACEHOLDER
                    callback.onChanged(
                        placeholdersBefore, toPlaceholders,
                        DiffingChangePayload.ITEM_TO_PLACEHOLDER
                    )
                    placeholdersBefore += toPlaceholders
                }
            }
        } else {
            // Removed from the bottom: as many as the new list allows become placeholders.
            val toPlaceholders =
                Math.min(newList.placeholdersAfter - placeholdersAfter, count).coerceAtLeast(0)
            val removedItems = count - toPlaceholders
            // The change comes before the removal, so the removal skips the rows that stay behind
            // as placeholders.
            if (toPlaceholders > 0) {
                afterState = STATE_TO_PLACEHOLDER
                callback.onChanged(
                    placeholdersBefore + position, toPlaceholders,
                    DiffingChangePayload.ITEM_TO_PLACEHOLDER
                )
                placeholdersAfter += toPlaceholders
            }
            if (removedItems > 0) {
                callback.onRemoved(position + toPlaceholders + placeholdersBefore, removedItems)
            }
        }
        loadedCount -= count
    }

    override fun onChanged(position: Int, count: Int, payload: Any?) {
        callback.onChanged(position + placeholdersBefore, count, payload)
    }

    override fun onMoved(fromPosition: Int, toPosition: Int) {
        callback.onMoved(fromPosition + placeholdersBefore, toPosition + placeholdersBefore)
    }

    companion object {
        private const val STATE_UNUSED = 1
        private const val STATE_TO_PLACEHOLDER = 2
        private const val STATE_TO_ITEM = 3
    }
}
