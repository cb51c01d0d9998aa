package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** NativeAdAdapter's one row: the native ad view. */
class NativeAdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
