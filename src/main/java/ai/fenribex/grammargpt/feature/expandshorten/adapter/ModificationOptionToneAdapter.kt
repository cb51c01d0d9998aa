/*
 * Shows tone labels as selectable chips and highlights the label held in itemSelected. A tap on a
 * row calls setSelectedItem, which rebinds the old and the new row, and then passes the label to
 * listener. TextHolder draws the selected row with the green background and white text at 15sp.
 * Other rows get the secondary background and 16sp text. When isFlexGrow is set, TextHolder can
 * also stretch rows in a flexbox layout. Selection is matched by string equality, so every row
 * whose label equals itemSelected is highlighted.
 */
package ai.fenribex.grammargpt.feature.expandshorten.adapter

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.LayoutAdapterToneFillWidthItemBinding
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import unnamed.FontCache
import unnamed.SpanUtils

class ModificationOptionToneAdapter(
    private var itemSelected: String,
    var isFlexGrow: Boolean = false,
    var listener: ((String) -> Unit)? = null
) : ListAdapter<String, RecyclerView.ViewHolder>(DiffCallback()) {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        getItem(position)?.let { item ->
            when (holder) {
                is TextHolder -> holder.bind(item, item == itemSelected)
            }
            // The listener is set again on each bind, so a recycled row always reports the label
            // it currently shows.
            holder.itemView.setOnClickListener {
                setSelectedItem(item)
                listener?.invoke(item)
            }
        }
    }

    fun setSelectedItem(item: String) {
        // Reselecting the current label returns early, so no rows are rebound.
        if (item == itemSelected) return
        // The old index must be read before itemSelected changes; afterwards indexOf would find
        // the new label instead.
        val oldIndex = currentList.indexOf(itemSelected)
        itemSelected = item
        notifyItemChanged(oldIndex)
        notifyItemChanged(currentList.indexOf(itemSelected))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextHolder {
        val binding = LayoutAdapterToneFillWidthItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return TextHolder(binding)
    }

    inner class TextHolder(
        private val binding: LayoutAdapterToneFillWidthItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(label: String, isSelected: Boolean) {
            binding.root.background = ContextCompat.getDrawable(
                binding.root.context,
                if (isSelected) R.drawable.bg_button_green_radius_16 else R.drawable.bg_item_button_secondary_radius_16
            )
            // flexGrow is only set when the row is laid out by FlexboxLayoutManager; under another
            // layout manager the safe cast yields null and nothing changes.
            if (isFlexGrow) {
                (binding.root.layoutParams as? FlexboxLayoutManager.LayoutParams)?.flexGrow = 1.0f
            }
            binding.textView.apply {
                text = SpanUtils.withTypeface(FontCache.getTypeface(context, isSelected), label)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, if (isSelected) 15f else 16f)
                setTextColor(
                    ContextCompat.getColor(
                        context, if (isSelected) R.color.white else R.color.color_daynight_black
                    )
                )
            }
        }
    }

    /**
     * Items are plain labels, so identity and content both reduce to the same equality check, and
     * an edited label counts as a removal plus an insertion.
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
