/*
 * Matches KeyboardModificationAdapter except that it inflates ItemKeyboardToneBinding and leaves
 * the selected background untinted. Selection is a string compared by equality with each label. A
 * tap stores the label, notifies the listener, then rebinds all rows. TextHolder chooses colours
 * from the resulting flag.
 */
package ai.fenribex.grammargpt.keyboard.ui.paraphrase.adapter

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ItemKeyboardToneBinding
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import unnamed.getPrimaryTextColor
import unnamed.getSurfaceColor

class KeyboardToneAdapter(
    private var list: List<String>,
    private var itemSelected: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Invoked after itemSelected changes, so selectedText already returns the tapped label.
     */
    var listener: ((String) -> Unit)? = null

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Out-of-range positions return before a click listener is attached.
        val item = list.getOrNull(position) ?: return
        if (holder is TextHolder) {
            holder.bind(item, item == itemSelected)
        }
        holder.itemView.setOnClickListener {
            itemSelected = item
            listener?.invoke(item)
            // Rebinding everything is what removes the highlight from the previously chosen row.
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextHolder {
        return TextHolder(
            ItemKeyboardToneBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    inner class TextHolder(private val binding: ItemKeyboardToneBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(label: String, isSelected: Boolean) {
            binding.root.background = if (isSelected) {
                // The selected drawable is used untinted here, while the unselected
                // GradientDrawable takes the surface colour as its fill.
                ContextCompat.getDrawable(binding.root.context, R.drawable.bg_selected_tag)
            } else {
                ContextCompat.getDrawable(binding.root.context, R.drawable.bg_unselect_tag)?.also { drawable ->
                    if (drawable is GradientDrawable) {
                        drawable.setColor(binding.root.context.getSurfaceColor())
                    }
                }
            }

            binding.txtLabel.apply {
                text = label
                setTextColor(
                    if (isSelected) {
                        // Selected labels use the surface colour so the text contrasts with the
                        // selected background.
                        context.getSurfaceColor()
                    } else {
                        context.getPrimaryTextColor()
                    }
                )
            }
        }
    }

    val selectedText: String
        get() = itemSelected

    // Falls back to the first entry when nothing is selected
    fun setItemSelected(itemSelected: String?) {
        // An empty list makes first() throw, so a null or empty argument needs at least one entry.
        // No rebind happens, so visible rows update only when they are next bound.
        this.itemSelected = if (itemSelected.isNullOrEmpty()) {
            list.first()
        } else {
            itemSelected
        }
    }
}
