/*
 * Forwards a checkbox change to the view holder's checked callback, read at event time, with the
 * bound item's title and the new state; when that callback is null nothing happens.
 */
package unnamed

import android.widget.CompoundButton

class CheckedChangeListener(val state: LoadableViewHolder, val item: HistoryItem) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        val callback = state.checkedCallback as ItemCheckedCallback?
        if (callback != null) {
            callback.invoke(item.title, isChecked)
        }
    }
}
