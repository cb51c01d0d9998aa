/*
 * Shows a list of string options as tags and keeps one of them marked as chosen. Binding draws a
 * row as selected when its string equals itemSelected. Tapping another row moves the selection
 * through setItemSelected, which redraws only the previous and new rows, and then reports the
 * string to listener. Rows are compared by string equality, so equal strings in the list are drawn
 * as selected together.
 */
package ai.fenribex.grammargpt.core.ui.adapter

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ItemKeyboardSettingBinding
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import unnamed.FontProvider

/**
 * itemSelected is the starting selection and does not have to appear in the list, and isWhiteItem
 * changes only the background of unselected rows.
 */
class DarkModeSettingAdapter(
    private var itemSelected: String,
    private var isWhiteItem: Boolean = false
) :
    ListAdapter<String, RecyclerView.ViewHolder>(DiffCallback()) {

    /**
     * Listener
     */
    var listener: ((String) -> Unit)? = null

    /**
     * Override onCreateViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextHolder {
        return TextHolder(
            ItemKeyboardSettingBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    /**
     * Override onBindViewHolder
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val key = getItem(position) ?: return
        if (holder is TextHolder) {
            holder.bind(key, key == itemSelected)
        }

        // Override setOnClickListener
        holder.itemView.setOnClickListener {
            // Check selected item
            if (key == itemSelected) {
                // Tapping the row that is already selected does nothing, so listener fires only
                // when the selection changes.
                return@setOnClickListener
            }

            // Callback
            setItemSelected(key)
            // The callback runs after the selection is reassigned, so getSelectedText already
            // returns key inside it.
            listener?.invoke(key)
        }
    }

    /**
     * Get selected item's text
     */
    fun getSelectedText(): String {
        return itemSelected
    }

    /**
     * No selected item => Select first item
     */
    fun setItemSelected(value: String?) {
        // Check input
        val charSelected = value ?: (if (currentList.isNotEmpty()) {
            currentList.first()
        } else {
            ""
        })

        // Check selected changed
        if (itemSelected != charSelected) {
            // Get last selected char
            val lastCharSelected = itemSelected

            // Reassign selected char
            itemSelected = charSelected

            // Notify changed items
            notifyItemChanged(currentList.indexOf(lastCharSelected))
            // Only the two affected rows rebind; for example, moving from B to C in [A, B, C]
            // redraws positions 1 and 2.
            notifyItemChanged(currentList.indexOf(charSelected))
        }
    }

    /**
     * Class DiffCallback
     */
    class DiffCallback : DiffUtil.ItemCallback<String>() {
        /**
         * Strings have no separate identity, so both checks use plain equality, and an edited
         * string counts as one removal plus one insertion.
         */
        override fun areItemsTheSame(oldItem: String, newItem: String): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: String, newItem: String): Boolean {
            return oldItem == newItem
        }
    }

    inner class TextHolder(private val binding: ItemKeyboardSettingBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Bind data
         */
        fun bind(label: String, isSelected: Boolean) {
            // Set item background
            binding.root.background =
                ContextCompat.getDrawable(
                    binding.root.context, if (isSelected) {
                        // The selected state takes precedence, so isWhiteItem matters only for
                        // unselected rows.
                        R.drawable.bg_keyboard_selected_tag
                    } else if (isWhiteItem) {
                        R.drawable.bg_daynight_white_radius_8
                    } else {
                        R.drawable.bg_item_button_secondary_radius_8
                    }
                )

            binding.txtLabel.apply {
                // Set text
                text = FontProvider.styleLabel(context, isSelected, label)

                // Set text color
                setTextColor(
                    ContextCompat.getColor(
                        context,
                        if (isSelected) R.color.color_text_selected else R.color.black)
                )
                // This second call replaces the color set just above, so rows end up white when
                // selected and color_daynight_black otherwise.
                setTextColor(
                    ContextCompat.getColor(
                        context,
                        if (isSelected) R.color.white else R.color.color_daynight_black)
                )
            }
        }
    }
}
