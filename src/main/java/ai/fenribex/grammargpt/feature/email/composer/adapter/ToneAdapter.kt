/*
 * Shows tone labels as selectable tags and tracks one selected label by its text. The selection
 * lives in itemSelected rather than in the list, so each bind compares its label with it to choose
 * the selected or unselected background and text color. A tap or a call to setItemSelected moves
 * the selection and rebinds only the old and new rows. A tap also reports the label through
 * listener. Because selection is matched by string, duplicate labels would all look selected
 * together.
 */
package ai.fenribex.grammargpt.feature.email.composer.adapter

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.LayoutAdapterToneItemBinding

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * Starting selection. It need not be in the list, and if it is not, no row looks selected.
 */
class ToneAdapter(private var itemSelected: String) :
    ListAdapter<String, RecyclerView.ViewHolder>(
        DiffCallback()
    ) {
    var listener: ((String) -> Unit)? = null

    fun getSelectedText(): String = itemSelected

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position) ?: return
        if (holder is TextHolder) {
            holder.bind(item, item == itemSelected)
        }
        // The click handler is set again on every bind, so it captures this row's current label.
        // setItemSelected runs first, so the new selection is already in place when listener is
        // called.
        holder.itemView.setOnClickListener {
            setItemSelected(item)
            listener?.invoke(item)
        }
    }

    fun setItemSelected(value: String?) {
        // A null value picks the first label, or an empty string when the list is empty. For
        // example, with the list [Formal, Friendly] and a null value, Formal is selected.
        val newValue = value ?: currentList.firstOrNull() ?: ""
        if (itemSelected != newValue) {
            val old = itemSelected
            itemSelected = newValue
            // Only the rows of the old and new labels are rebound, so the rest of the list keeps
            // its views.
            notifyItemChanged(currentList.indexOf(old))
            notifyItemChanged(currentList.indexOf(newValue))
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): TextHolder {
        // Inflated with attachToRoot set to false because RecyclerView attaches the row itself.
        val binding = LayoutAdapterToneItemBinding.bind(
            LayoutInflater.from(parent.context).inflate(R.layout.layout_adapter_tone_item, parent, false)
        )
        return TextHolder(binding)
    }

    inner class TextHolder(private val binding: LayoutAdapterToneItemBinding) :
        RecyclerView.ViewHolder(
            binding.root
        ) {
        /**
         * Background and text color both follow isSelected: white text on the selected tag and
         * black text on the unselected one.
         */
        fun bind(label: String, isSelected: Boolean) {
            binding.root.background = ContextCompat.getDrawable(
                binding.root.context,
                if (isSelected) R.drawable.bg_selected_tag else R.drawable.bg_unselect_tag
            )
            binding.txtLabel.text = label
            binding.txtLabel.setTextColor(
                ContextCompat.getColor(
                    binding.txtLabel.context,
                    if (isSelected) R.color.white else R.color.black
                )
            )
        }
    }

    /**
     * A label string is both its identity and its content, so an edited label counts as one row
     * removed and another inserted.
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
