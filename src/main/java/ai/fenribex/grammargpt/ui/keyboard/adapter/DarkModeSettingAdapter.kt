/*
 * Shows string options as selectable tags and keeps exactly one label marked as selected. The
 * selection is a label stored in the adapter, not in the list items. For that reason,
 * setItemSelected notifies the old and new rows itself instead of relying on list diffing. A click
 * on an unselected row updates the selection and then calls listener with that label.
 */
package ai.fenribex.grammargpt.ui.keyboard.adapter

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ItemKeyboardSettingBinding
import ai.fenribex.grammargpt.ext.getContextColor
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import unnamed.FontProvider

/**
 * itemSelected is compared to items by string equality. isWhiteItem picks the background used for
 * unselected rows only.
 */
class DarkModeSettingAdapter(private var itemSelected: String, private var isWhiteItem: Boolean = false) :
    ListAdapter<String, RecyclerView.ViewHolder>(DiffCallback()) {
    var listener: ((item: String) -> Unit)? = null

    val selectedText: String
        get() = itemSelected

    override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
    ): TextHolder {
        val binding = ItemKeyboardSettingBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return TextHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // If getItem yields null for the position, the row is left unbound and gets no click
        // handler.
        val item = getItem(position) ?: return
        (holder as? TextHolder)?.bind(item, item == itemSelected)
        holder.itemView.setOnClickListener {
            // Clicking the row that is already selected does nothing. Otherwise the highlight
            // moves before listener sees the new label.
            if (item != itemSelected) {
                setItemSelected(item)
                listener?.invoke(item)
            }
        }
    }

    fun setItemSelected(value: String?) {
        // A null value falls back to the first list item, or to an empty string when the list is
        // empty.
        val _value = value ?: currentList.firstOrNull() ?: ""
        if (itemSelected != _value) {
            itemSelected.let {
                // The old position is looked up before itemSelected changes so that the old row
                // can be redrawn unselected. With the list [A, B, C], moving the selection from A
                // to C notifies position 0 and then position 2.
                val pos = currentList.indexOf(it)
                itemSelected = _value
                notifyItemChanged(pos)
            }
            val pos = currentList.indexOf(itemSelected)
            notifyItemChanged(pos)
        }
    }

    inner class TextHolder(private val binding: ItemKeyboardSettingBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(label: String, isSelected: Boolean) {
            when (isSelected) {
                true -> {
                    binding.root.background = ContextCompat.getDrawable(binding.root.context, R.drawable.bg_keyboard_selected_tag)
                    binding.txtLabel?.let {
                        it.text = FontProvider.buildLabel(it.context, isSelected, label)
                        it.setTextColor(ContextCompat.getColor(it.context, R.color.color_text_selected))
                        it.setTextColor(getContextColor(it.context, R.color.white))
                    }
                }
                else -> {
                    binding.root.background =
                        ContextCompat.getDrawable(binding.root.context,
                            if (isWhiteItem) R.drawable.bg_daynight_white_radius_8
                            else R.drawable.bg_item_button_secondary_radius_8
                        )
                    binding.txtLabel?.let {
                        it.text = FontProvider.buildLabel(it.context, isSelected, label)
                        it.setTextColor(ContextCompat.getColor(it.context, R.color.black))
                        it.setTextColor(getContextColor(it.context, R.color.color_daynight_black))
                    }
                }
            }
        }
    }

    /**
     * Items are compared only by their text, so a change of selection never counts as a content
     * change. This is why setItemSelected refreshes rows itself.
     */
    class DiffCallback : DiffUtil.ItemCallback<String>() {
        override fun areItemsTheSame(oldItem: String, newItem: String) = oldItem == newItem

        override fun areContentsTheSame(oldItem: String, newItem: String) = oldItem == newItem
    }
}
