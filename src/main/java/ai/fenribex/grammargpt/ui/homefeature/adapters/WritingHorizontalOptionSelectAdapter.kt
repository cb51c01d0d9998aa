/*
 * Shows a row of string keys as localized option titles in a RecyclerView and bolds the one equal
 * to selectedItem. Each key maps to a title through EndpointConfigHelper and four Endpoint cases.
 * Callers move the highlight with selectedItem(item), which rebinds only the old and new rows.
 * Taps report the tapped key and its current position through onItemClick and do not change the
 * selection themselves.
 */
package ai.fenribex.grammargpt.ui.homefeature.adapters

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.bases.BaseUIItemViewHolder
import ai.fenribex.grammargpt.databinding.ItemWritingSelectFeatureBinding
import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.models.EndpointConfigHelper
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import unnamed.FontProvider
import unnamed.toSpannableString

class WritingHorizontalOptionSelectAdapter(
    var selectedItem: String,
    val onItemClick: (item: String, position: Int) -> Unit) : ListAdapter<String, BaseUIItemViewHolder<String>>(
    DiffCallback()) {

    /**
     * Keys whose endpoint is not one of the four handled cases return null, so their row's text is
     * set to null.
     */
    fun getTitleByKey(context: Context, key: String): String? {
        val endpoint = EndpointConfigHelper.getEndpoint(key)
        return when (endpoint) {
            Endpoint.GRAMMAR -> context.getString(R.string.grammar)
            Endpoint.REPHRASE -> context.getString(R.string.paraphrase)
            Endpoint.SHORTEN -> context.getString(R.string.shorten)
            Endpoint.EXPAND -> context.getString(R.string.expand)
            else -> null
        }
    }


    /**
     * Example: with list [a, b, c], selected a, and a call with c, rows 0 and 2 are rebound. A
     * repeated key changes nothing, and an index of -1 (key not in the list) is skipped. The field
     * is set before notifying so the rebinds read the new selection.
     */
    fun selectedItem(item: String) {
        if (this.selectedItem != item) {
            val prevIndex = currentList.indexOf(this.selectedItem)
            val newIndex = currentList.indexOf(item)

            this.selectedItem = item

            // Refresh the previously selected item
            if (prevIndex != -1) notifyItemChanged(prevIndex)

            // Refresh the newly selected item
            if (newIndex != -1) notifyItemChanged(newIndex)
        }
    }

    override fun onBindViewHolder(holder: BaseUIItemViewHolder<String>, position: Int) {
        val item = getItem(position) ?: return
        holder.bind(item)

        // The listener reads the holder's current position at click time, so it reports the item
        // and position as they are when tapped.
        holder.itemView.setOnClickListener {
            val currentPosition = holder.adapterPosition
            // A holder being removed or laid out reports NO_POSITION, and getItem would fail on
            // -1.
            if (currentPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            this.onItemClick.invoke(getItem(currentPosition), currentPosition)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseUIItemViewHolder<String> {
        val binding = ItemWritingSelectFeatureBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        return WritingHorizontalOptionSelectViewHolder(
            binding)
    }

    inner class WritingHorizontalOptionSelectViewHolder(
        private val binding: ItemWritingSelectFeatureBinding
    ) : BaseUIItemViewHolder<String>(binding.root) {

        /**
         * Reads the outer adapter's selectedItem, so the bold state is decided at each bind.
         */
        override fun bind(item: String) {
            // Determine if the item is selected
            val isSelected = item == selectedItem

            // Style the title according to the selection state
            binding.root.text = getTitleByKey(binding.root.context, item)?.toSpannableString(
                FontProvider.getTextStyle(
                    context = binding.root.context,
                    isBold = isSelected
                )
            )

        }
    }

    /**
     * Equal strings count as the same, unchanged row, so DiffUtil never sees a selection change.
     * That is why selectedItem() notifies the rows itself.
     */
    class DiffCallback : DiffUtil.ItemCallback<String>() {
        override fun areItemsTheSame(oldItem: String, newItem: String): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: String, newItem: String): Boolean {
            return oldItem == newItem
        }
    }

}
