/*
 * Displays tones as selectable chips in a RecyclerView and styles each chip by its isSelected flag
 * and the current theme. DiffCallback matches rows by label and rebinds a row only when the tone
 * as a whole differs, so the copies made by setItemSelected cause the changed rows to rebind.
 * Clicks are reported only through onItemClick. A click never changes the selection by itself;
 * whoever sets the callback decides that.
 */
package ai.fenribex.grammargpt.keyboard.ui.paraphrase.v1.adapter

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ItemKeyboardToneBinding
import ai.fenribex.grammargpt.ext.getContextColor
import ai.fenribex.grammargpt.ext.setBackgroundRes
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import unnamed.FontProvider
import unnamed.ParaphraseTone
import unnamed.SpanTextUtils
import unnamed.ThemeUtils

class ParaphraseKeyboardToneAdapter : ListAdapter<ParaphraseTone, RecyclerView.ViewHolder>(DiffCallback()) {

    /**
     * Null by default, so clicks do nothing until a caller assigns a handler.
     */
    var onItemClick: ((data: ParaphraseTone) -> Unit)? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ParaphraseKeyboardToneAdapter.ParaphraseKeyboardToneViewHolder {
        val binding =
            ItemKeyboardToneBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ParaphraseKeyboardToneViewHolder(binding)
    }

    class DiffCallback : DiffUtil.ItemCallback<ParaphraseTone>() {
        override fun areItemsTheSame(oldItem: ParaphraseTone, newItem: ParaphraseTone) =
            oldItem.label == newItem.label

        override fun areContentsTheSame(oldItem: ParaphraseTone, newItem: ParaphraseTone) =
            oldItem == newItem
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position) ?: return
        (holder as? ParaphraseKeyboardToneViewHolder)?.bind(item)
        // The listener is set again on every bind, so a recycled view reports the tone it now
        // shows, not the one it showed before.
        holder.itemView.setOnClickListener {
            onItemClick?.invoke(item)
        }
    }

    fun getSelectedItem(): ParaphraseTone? {
        return currentList.find { it.isSelected }
    }

    fun setItemSelected(item: ParaphraseTone) {
        val allItems = currentList.map {
            // Marks only tones equal to item and clears the rest: with [A selected, B] and item B,
            // the result is [A unselected, B selected], and DiffUtil then rebinds both rows.
            it.copy(isSelected = it == item)
        }
        submitList(allItems)
    }

    inner class ParaphraseKeyboardToneViewHolder(
        private val binding: ItemKeyboardToneBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: ParaphraseTone) {
            val root = binding.root
            val isDark = ThemeUtils.isDarkTheme(root.context)

            val selectedDrawable = if (item.isSelected) {
                ThemeUtils.selectedBackground(root.context)
            } else {
                ThemeUtils.unselectedBackground(root.context)
            }
            root.setBackgroundRes(selectedDrawable)

            val label = binding.txtLabel
            // Selected chips use white text on either theme. Unselected chips follow the theme:
            // white on dark, black on light.
            val txtColor = label.context.getContextColor(
                if (item.isSelected) R.color.white
                else {
                    if (isDark) R.color.white
                    else R.color.black
                }
            )

            val labelText = item.label
            // The font also depends on selection, so a selected label differs in typeface as well
            // as in color.
            val typeface = FontProvider.getFont(label.context, item.isSelected)
            label.text = SpanTextUtils.buildSpannedText(labelText, typeface)
            label.setTextColor(txtColor)
        }
    }
}
