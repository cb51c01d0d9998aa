/*
 * Shows a list of text labels as selectable chips and tracks which single label is chosen.
 * Selection is held as a string, and a row is highlighted when its label equals it. A tap stores
 * the tapped label, reports it through the listener and then rebinds every row so the old
 * highlight clears. TextHolder picks the background and text colours from that selected flag.
 */
package ai.fenribex.grammargpt.keyboard.ui.expand_shorten.adapter

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ItemKeyboardToneFullWidthBinding
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import unnamed.getAccentColor
import unnamed.getPrimaryTextColor
import unnamed.getSurfaceColor
import unnamed.tinted

class KeyboardModificationAdapter(
    private var list: List<String>,
    private var itemSelected: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Receives the tapped label after itemSelected has already been updated, so reading
     * selectedText inside it returns the new value.
     */
    var listener: ((String) -> Unit)? = null

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A position outside the list returns early, and that row then gets no click listener.
        val item = list.getOrNull(position) ?: return
        if (holder is TextHolder) {
            // Labels are compared by plain equality, so duplicate labels in the list all highlight
            // together.
            holder.bind(item, item == itemSelected)
        }
        holder.itemView.setOnClickListener {
            itemSelected = item
            listener?.invoke(item)
            // A full rebind is needed because the previously selected row must also redraw without
            // its highlight.
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextHolder {
        return TextHolder(
            ItemKeyboardToneFullWidthBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    inner class TextHolder(private val binding: ItemKeyboardToneFullWidthBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(label: String, isSelected: Boolean) {
            // The selected chip gets the accent-tinted drawable. Unselected chips have their
            // GradientDrawable fill set to the surface colour.
            binding.root.background = if (isSelected) {
                ContextCompat.getDrawable(binding.root.context, R.drawable.bg_selected_tag)
                    ?.tinted(binding.root.context.getAccentColor())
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
                        // The surface colour is used as the text colour here so the label stays
                        // readable on the accent fill.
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
        // When null or empty is passed, the list must not be empty, because first() throws on an
        // empty list. This only stores the value and does not call notify, so visible rows keep
        // their old highlight until they are rebound.
        this.itemSelected = if (itemSelected.isNullOrEmpty()) {
            list.first()
        } else {
            itemSelected
        }
    }
}
