package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A plain RecyclerView view holder for an item view. */
open class RecyclerHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
