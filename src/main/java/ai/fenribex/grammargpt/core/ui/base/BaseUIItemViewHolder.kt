package ai.fenribex.grammargpt.core.ui.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A list row that shows one item of type [T]. */
abstract class BaseUIItemViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bind(item: T)
}
