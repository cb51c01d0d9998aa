/*
 * Lists feature keys as option chips and highlights the one equal to selectedItem. Each key is
 * mapped to a localized title through EndpointResolver and getTitleByKey, and the selected chip
 * gets the bg_button_green_radius_16 background, white text and the selected font style. Clicks
 * are reported through onItemClick with the key and its current position. The adapter does not
 * change the selection itself: the caller moves the highlight with selectedItem(item), which
 * rebinds only the old and new rows. disable(true) makes every chip ignore clicks.
 */
package ai.fenribex.grammargpt.feature.home.adapters

import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.ui.base.BaseUIItemViewHolder
import ai.fenribex.grammargpt.databinding.ItemFeatureHorizontalOptionBinding
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import unnamed.EndpointResolver
import unnamed.FontProvider
import unnamed.SpanHelper

class FeatureHorizontalOptionSelectAdapter(
    selectedItem: String,
    val onItemClick: (item: String, position: Int) -> Unit,
) : ListAdapter<String, BaseUIItemViewHolder<String>>(DiffCallback()) {
    inner class FeatureHorizontalOptionSelectViewHolder(private val binding: ItemFeatureHorizontalOptionBinding) :
        BaseUIItemViewHolder<String>(binding.root) {
        override fun bind(item: String) {
            with(binding) {
                val ctx = root.context
                // Compares against the adapter's selectedItem property, so the result changes only
                // after selectedItem(item) triggers a rebind.
                val isSelected = (item == selectedItem)

                // Keys that resolve to none of the five listed endpoints give null, and the text
                // is then left untouched.
                getTitleByKey(ctx, item)?.let { title ->
                    root.text = SpanHelper.styled(title, FontProvider.styleFor(root.context, isSelected))
                }
                root.background =
                    ContextCompat.getDrawable(
                        root.context,
                        if (isSelected) {
                            ai.fenribex.grammargpt.R.drawable.bg_button_green_radius_16
                        } else {
                            ai.fenribex.grammargpt.R.drawable.bg_item_button_secondary_radius_16_divider
                        },
                    )
                root.setTextColor(
                    ContextCompat.getColor(
                        root.context,
                        if (isSelected) ai.fenribex.grammargpt.R.color.white else ai.fenribex.grammargpt.R.color.color_daynight_black80,
                    ),
                )
            }
        }
    }

    /**
     * Keys are plain strings, so identity and content are the same test: a changed key counts as
     * one row removed and another added.
     */
    class DiffCallback : DiffUtil.ItemCallback<String>() {
        override fun areItemsTheSame(
            oldItem: String,
            newItem: String,
        ) = oldItem == newItem

        override fun areContentsTheSame(
            oldItem: String,
            newItem: String,
        ) = oldItem == newItem
    }

    var selectedItem = ""
    var disableItemClick = false

    /**
     * The constructor parameter shares the property's name, so it is copied in here.
     */
    init {
        this.selectedItem = selectedItem
    }

    fun disable(isDisable: Boolean) {
        disableItemClick = isDisable
    }

    fun getTitleByKey(context: Context, key: String): String? =
        when (EndpointResolver.resolve(key)) {
            Endpoint.GRAMMAR -> context.getString(ai.fenribex.grammargpt.R.string.grammar)
            Endpoint.REPHRASE -> context.getString(ai.fenribex.grammargpt.R.string.paraphrase)
            Endpoint.EMAIL -> context.getString(ai.fenribex.grammargpt.R.string.email)
            Endpoint.DICTIONARY -> context.getString(ai.fenribex.grammargpt.R.string.dictionary)
            Endpoint.SYNONYM -> context.getString(ai.fenribex.grammargpt.R.string.word_relations)
            else -> null
        }

    /**
     * Example: with the list [grammar, email] and grammar selected, selecting email notifies rows
     * 0 and 1. Selecting grammar again does nothing. A key missing from the list gives index -1,
     * and that side gets no notification.
     */
    fun selectedItem(item: String) {
        if (selectedItem != item) {
            val oldIndex = currentList.indexOf(selectedItem)
            val newIndex = currentList.indexOf(item)
            selectedItem = item
            if (oldIndex != -1) {
                notifyItemChanged(oldIndex)
            }
            if (newIndex != -1) {
                notifyItemChanged(newIndex)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): BaseUIItemViewHolder<String> {
        val binding = ItemFeatureHorizontalOptionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return FeatureHorizontalOptionSelectViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: BaseUIItemViewHolder<String>,
        position: Int,
    ) {
        val item = getItem(position) ?: return
        holder.bind(item)

        holder.itemView.setOnClickListener {
            // Checked at click time, so disable takes effect on rows that are already bound
            // without rebinding them.
            if (disableItemClick) {
                return@setOnClickListener
            }
            // The position is read at click time rather than captured at bind, because rows can
            // move after binding; NO_POSITION means the row is being removed or is not yet laid
            // out.
            val currentPosition = holder.bindingAdapterPosition
            if (currentPosition == RecyclerView.NO_POSITION) {
                return@setOnClickListener
            }
            onItemClick(item, currentPosition)
        }
    }
}
