/*
 * Shows a horizontal row of option keys as tappable chips and highlights the one equal to
 * selectedItem with a green background, white text and the selected font. The adapter holds the
 * selection and a disable flag, and the inner view holder reads both each time it binds.
 * selectedItem(item) changes the selection and redraws only the old and new rows. A click passes
 * the key and its bound position to onItemClick unless clicks are disabled. Each title comes from
 * mapping the key through EndpointConfigHelper to an Endpoint and then to a string resource.
 */
package ai.fenribex.grammargpt.ui.homefeature.adapters

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.bases.BaseUIItemViewHolder
import ai.fenribex.grammargpt.databinding.ItemFeatureHorizontalOptionBinding
import ai.fenribex.grammargpt.ext.getContextColor
import ai.fenribex.grammargpt.ext.getContextDrawable
import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.models.EndpointConfigHelper
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import unnamed.FontProvider
import unnamed.spanFont

class FeatureHorizontalOptionSelectAdapter(
    selectedItem: String,
    val onItemClick: (String, Int) -> Unit
) : ListAdapter<String, BaseUIItemViewHolder<String>>(
    DiffCallback()
) {

    /**
     * When true, the listeners set in onBindViewHolder ignore taps. The flag is checked at click
     * time, so toggling it needs no rebind.
     */
    var disableItemClick: Boolean = false
    /**
     * Each row compares its key against this during bind. Assigning it directly skips the notify
     * calls that selectedItem(item) makes, so rows on screen keep their old look until they are
     * rebound.
     */
    var selectedItem: String = selectedItem

    fun disable(isDisable: Boolean) {
        disableItemClick = isDisable
    }

    /**
     * Returns null for any key whose endpoint is not one of the five listed. In that case bind
     * leaves whatever text the recycled view already had.
     */
    fun getTitleByKey(context: Context, key: String): String? {
        return when (EndpointConfigHelper.getEndpoint(key)) {
            Endpoint.GRAMMAR -> context.getString(R.string.grammar)
            Endpoint.REPHRASE -> context.getString(R.string.paraphrase)
            Endpoint.EMAIL -> context.getString(R.string.email)
            Endpoint.DICTIONARY -> context.getString(R.string.dictionary)
            Endpoint.SYNONYM -> context.getString(R.string.word_relations)
            else -> null
        }
    }

    /**
     * Does nothing when the item is already selected. Both indices come from currentList, and keys
     * not in the list give -1 and are skipped. For example, with [a, b, c] and a selected,
     * selecting c rebinds rows 0 and 2, and each then redraws against the new value.
     */
    fun selectedItem(item: String) {
        if (selectedItem != item) {
            val previousIndex = selectedItem.let { currentList.indexOf(it) }
            val currentIndex = currentList.indexOf(item)

            selectedItem = item

            if (previousIndex != -1) {
                notifyItemChanged(previousIndex)
            }

            if (currentIndex != -1) {
                notifyItemChanged(currentIndex)
            }
        }
    }

    /**
     * The click listener is replaced on every bind, so it carries this row's key and the position
     * it was bound at.
     */
    override fun onBindViewHolder(holder: BaseUIItemViewHolder<String>, position: Int) {
        val item = getItem(position) ?: return
        holder.bind(item)
        holder.itemView.setOnClickListener {
            if (!disableItemClick) {
                onItemClick.invoke(item, position)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseUIItemViewHolder<String> {
        val binding =
            ItemFeatureHorizontalOptionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return FeatureHorizontalOptionSelectViewHolder(binding)
    }

    /**
     * A string is both its own identity and its own content, so both checks are plain equality.
     */
    class DiffCallback : DiffUtil.ItemCallback<String>() {
        override fun areItemsTheSame(oldItem: String, newItem: String): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: String, newItem: String): Boolean {
            return oldItem == newItem
        }
    }

    inner class FeatureHorizontalOptionSelectViewHolder(private val binding: ItemFeatureHorizontalOptionBinding) :
        BaseUIItemViewHolder<String>(binding.root) {
        override fun bind(item: String) {
            binding.apply {
                val context = root.context
                // Font, background and text colour all follow from this single comparison with the
                // adapter's current selection.
                val isSelected = item == selectedItem

                getTitleByKey(context, item)?.let { title ->
                    root.text = title.spanFont(FontProvider.getFont(root.context, isSelected))
                }

                root.background = getContextDrawable(
                    root.context,
                    if (isSelected) R.drawable.bg_button_green_radius_16 else R.drawable.bg_item_button_secondary_radius_16_divider
                )
                root.setTextColor(
                    getContextColor(
                        root.context,
                        if (isSelected) R.color.white else R.color.color_daynight_black80
                    )
                )
            }
        }

    }

}
