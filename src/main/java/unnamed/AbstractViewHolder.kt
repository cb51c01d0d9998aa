/*
 * Base RecyclerView holder that subclasses fill in through bind; the second constructor discards
 * its flags value.
 */
package unnamed

import android.view.View

import androidx.recyclerview.widget.RecyclerView

abstract class AbstractViewHolder : RecyclerView.ViewHolder {
    constructor(itemView: View) : super(itemView)

    constructor(view: View, flags: Int) : super(view)

    abstract fun bind(item: Any?)
}
