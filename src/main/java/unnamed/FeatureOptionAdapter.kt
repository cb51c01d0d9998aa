/*
 * Shows a list of string options in a RecyclerView and tracks one selected string. A click on an
 * unselected row calls onItemClick and then setSelectedItem. setSelectedItem redraws only the
 * previously selected row and the newly selected row.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ItemFeatureHorizontalOptionBinding
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class FeatureOptionAdapter(
    @JvmField var selectedItem: String,
    @JvmField val onItemClick: (String) -> Unit
) : ListAdapter<String, RecyclerView.ViewHolder>(MultiTypeDiffCallback(9)) {

    fun setSelectedItem(item: String) {
        if (selectedItem != item) {
            // Positions are looked up before selectedItem changes, so the old row can still be
            // found. An item that is not in currentList gives -1 and is not redrawn.
            val oldPosition = currentList.indexOf(selectedItem)
            val newPosition = currentList.indexOf(item)
            selectedItem = item
            if (oldPosition != -1) notifyItemChanged(oldPosition)
            if (newPosition != -1) notifyItemChanged(newPosition)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val binding = ItemFeatureHorizontalOptionBinding.bind(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_feature_horizontal_option, parent, false)
        )
        return FeatureOptionViewHolder(this, binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A null item at this position leaves the row unbound and without a click listener.
        val item = getItem(position) ?: return
        (holder as AbstractViewHolder).apply {
            bind(item)
            holder.itemView.apply {
                setOnClickListener {
                    if (selectedItem == item) {
                        // Item already selected
                        return@setOnClickListener
                    }
                    // The callback runs before the selection moves, so it still sees the previous
                    // selectedItem.
                    onItemClick.invoke(item)
                    // Mark the clicked item as selected
                    setSelectedItem(item)
                }
            }
        }

    }

}
