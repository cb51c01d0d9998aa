/*
 * Shows a horizontal row of writing-mode keys as text labels, with the selected key drawn in a
 * different font. Each key is turned into a localized title through EndpointResolver, and the font
 * is chosen by comparing the key with the adapter's selectedItem field. A tap only reports the key
 * and its current position to onItemClick. The selection and highlight change only when the caller
 * then calls selectedItem(item), which rebinds just the old and the new row.
 */
package ai.fenribex.grammargpt.feature.home.adapters

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.ui.base.BaseUIItemViewHolder
import ai.fenribex.grammargpt.databinding.ItemWritingSelectFeatureBinding
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import unnamed.EndpointResolver
import unnamed.FontProvider
import unnamed.SpanHelper

class WritingHorizontalOptionSelectAdapter(
    var selectedItem: String,
    val onItemClick: (type: String, position: Int) -> Unit
) :
    ListAdapter<String, BaseUIItemViewHolder<String>>(DiffCallback()) {

    /**
     * Resolves a key to its display title. Any key that EndpointResolver maps to something other
     * than the four listed endpoints yields null.
     */
    fun getTitleByKey(context: Context, key: String): String? {
        return when (EndpointResolver.fromKey(key)) {
            Endpoint.GRAMMAR -> context.getString(R.string.grammar)
            Endpoint.REPHRASE -> context.getString(R.string.paraphrase)
            Endpoint.SHORTEN -> context.getString(R.string.shorten)
            Endpoint.EXPAND -> context.getString(R.string.expand)
            else -> null
        }
    }

    inner class WritingHorizontalOptionSelectViewHolder(private val binding: ItemWritingSelectFeatureBinding) :
        BaseUIItemViewHolder<String>(binding.root) {
        override fun bind(item: String) {
            with( binding.root){
                // The highlight is decided at bind time, so assigning the selectedItem property
                // directly does not restyle rows that are already visible until they rebind.
                val isSelected = item == selectedItem
                // If there is no title, the let block is skipped and the label's text is set to
                // null, leaving the row blank.
                text = getTitleByKey(context, item)?.let { title ->
                    SpanHelper.applyFont(
                        title,
                        FontProvider.getFont(context, isSelected)
                    )
                }
            }
        }
    }

    /**
     * Example: with list [a, b, c] and "a" selected, calling with "c" gives previousPosition 0 and
     * newPosition 2, and both rows are rebound. Calling with "a" again does nothing. A key not in
     * the list still becomes selectedItem, but only the old row is refreshed.
     */
    fun selectedItem(item: String) {
        if (selectedItem != item) {
            // Both indices are read before the field changes. indexOf finds only the first match,
            // so with duplicate keys only the first copy is refreshed.
            val previousPosition = currentList.indexOf(selectedItem)
            val newPosition = currentList.indexOf(item)
            selectedItem = item
            if (previousPosition != -1) {
                notifyItemChanged(previousPosition)
            }
            if (newPosition != -1) {
                notifyItemChanged(newPosition)
            }
        }
    }

    /**
     * The key string serves as both identity and content, so equal items never trigger a content
     * rebind. Highlight changes therefore depend on selectedItem() notifying the rows.
     */
    class DiffCallback : DiffUtil.ItemCallback<String>() {
        override fun areItemsTheSame(oldItem: String, newItem: String): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: String, newItem: String): Boolean {
            return oldItem == newItem
        }
    }

    override fun onBindViewHolder(
        holder: BaseUIItemViewHolder<String>,
        position: Int
    ) {
        val item = getItem(position) ?: return
        holder.bind(item)
        // The listener is replaced on every bind, so it always captures the key from the latest
        // bind of this holder.
        holder.itemView.setOnClickListener {
            // The position is read at click time, so rows moved without a rebind report their current place.
            val currentPosition = holder.bindingAdapterPosition
            // A holder that has been removed or is awaiting layout has no position, and the tap is
            // ignored.
            if (currentPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            onItemClick(item, currentPosition)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseUIItemViewHolder<String> {
        // Every row uses this one holder type, whatever viewType is passed.
        return WritingHorizontalOptionSelectViewHolder(
            ItemWritingSelectFeatureBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }
}
