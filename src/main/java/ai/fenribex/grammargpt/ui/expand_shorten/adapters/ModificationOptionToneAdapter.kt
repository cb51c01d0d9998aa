/*
 * Lists string options as selectable chips and tracks one selected label. The adapter holds that
 * label; a click on a row updates it through setSelectedItem, which redraws only the old and new
 * rows, then passes the label to the listener. Each bound row gets a green background, white text
 * and a smaller size when selected, and can stretch to fill its flexbox line when isFlexGrow is
 * set.
 */
package ai.fenribex.grammargpt.ui.expand_shorten.adapters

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
import unnamed.FontProvider
import unnamed.SpanTextUtils

class ModificationOptionToneAdapter(
    private var itemSelected: String,
    var isFlexGrow: Boolean = false,
    var listener: ((item: String) -> Unit)? = null,
) : ListAdapter<String, RecyclerView.ViewHolder>(DiffCallback()) {

    fun setSelectedItem(item: String) {
        // Re-selecting the current label skips the redraw.
        if (itemSelected != item) {
            val oldValue = itemSelected
            itemSelected = item
            notifyItemChanged(currentList.indexOf(oldValue))
            notifyItemChanged(currentList.indexOf(item))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The click listener is set on each bind so it captures the label at this position.
        getItem(position)?.let { label ->
            when (holder) {
                is TextHolder -> holder.bind(label, label == itemSelected)
            }
            holder.itemView.setOnClickListener {
                setSelectedItem(label)
                listener?.invoke(label)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): TextHolder {
        return TextHolder(
            LayoutAdapterToneFillWidthItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    inner class TextHolder(private val binding: LayoutAdapterToneFillWidthItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(label: String, isSelected: Boolean) {
            binding.apply {
                root.background = ContextCompat.getDrawable(
                    root.context,
                    if (isSelected) R.drawable.bg_button_green_radius_16 else R.drawable.bg_item_button_secondary_radius_16
                )
                // Only rows laid out by a FlexboxLayoutManager get flexGrow 1, letting them share
                // the spare width of their line.
                if (isFlexGrow) {
                    val params = root.layoutParams
                    if (params is FlexboxLayoutManager.LayoutParams) {
                        params.flexGrow = 1f
                    }
                }
                txtLabel.text = SpanTextUtils.buildText(
                    label,
                    FontProvider.getFont(txtLabel.context, isSelected)
                )
                // Selected labels use 15sp against 16sp otherwise, alongside the font from
                // FontProvider chosen by the same selection flag.
                txtLabel.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    if (isSelected) 15f else 16f,
                )
                txtLabel.setTextColor(
                    ContextCompat.getColor(
                        txtLabel.context,
                        if (isSelected) R.color.white else R.color.color_daynight_black
                    )
                )
            }
        }
    }

    class DiffCallback : DiffUtil.ItemCallback<String>() {
        /**
         * Items are plain strings, so identity and contents both reduce to string equality;
         * duplicate labels count as the same item.
         */
        override fun areItemsTheSame(oldItem: String, newItem: String): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: String, newItem: String): Boolean {
            return oldItem == newItem
        }
    }
}
