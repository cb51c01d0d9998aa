/*
 * Shows tone chips from a mutable list of ToneItem. Each item carries its own isSelected flag,
 * unlike the string-based selection used elsewhere. selectTone rebuilds the list with a new
 * selection, and submitItems replaces it entirely. Both finish with a full rebind. Taps go to
 * onItemClick, which each holder copies when it is created.
 */
package ai.fenribex.grammargpt.keyboard.ui.paraphrase.adapter

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.bases.BaseUIItemViewHolder
import ai.fenribex.grammargpt.databinding.ItemParaphraseKeyboardToneBinding
import ai.fenribex.grammargpt.ext.toStyledText
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import unnamed.TextStyleProvider
import unnamed.ToneItem
import unnamed.createUnselectedToneBackground
import unnamed.getAccentColor
import unnamed.getColorCompat
import unnamed.getPrimaryTextColor
import unnamed.tinted

/**
 * The adapter owns this list and changes it in place, so a caller who passes its own MutableList
 * will see it cleared and refilled.
 */
class KeyboardParaphraseToneAdapter(
    private val items: MutableList<ToneItem> = mutableListOf(),
    var onItemClick: ((ToneItem) -> Unit)? = null
) :
    RecyclerView.Adapter<BaseUIItemViewHolder<ToneItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseUIItemViewHolder<ToneItem> {
        // The holder captures onItemClick at creation time. Set the callback before the
        // RecyclerView creates holders, or those holders keep the older value.
        return KeyboardParaphraseSelectToneViewHolder(
            binding = ItemParaphraseKeyboardToneBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ),
            onItemClick
        )
    }

    override fun onBindViewHolder(holder: BaseUIItemViewHolder<ToneItem>, position: Int) {
        val item = items.getOrNull(position) ?: return
        holder.bind(item)
    }

    override fun getItemCount(): Int = items.size


    class KeyboardParaphraseSelectToneViewHolder(
        private val binding: ItemParaphraseKeyboardToneBinding,
        var onItemClick: ((ToneItem) -> Unit)? = null
    ) :
        BaseUIItemViewHolder<ToneItem>(binding.root) {

        override fun bind(item: ToneItem) {
            // Selected chips use the accent-tinted drawable, and unselected chips use a freshly
            // built background from createUnselectedToneBackground.
            binding.root.background = if (item.isSelected) {
                ContextCompat.getDrawable(binding.root.context, R.drawable.bg_selected_tag)
                    ?.tinted(binding.root.context.getAccentColor())
            } else {
                binding.root.context.createUnselectedToneBackground()
            }
            binding.root.setOnClickListener {
                onItemClick?.invoke(item)
            }
            binding.tvTone.apply {
                text = if (item.isSelected) {
                    // Only the selected name is styled, using the style TextStyleProvider returns
                    // for true. Unselected names are plain text.
                    item.name.toStyledText(TextStyleProvider.getStyle(context, true))
                } else {
                    item.name
                }

                setTextColor(
                    if (item.isSelected)
                        context.getColorCompat(R.color.white)
                    else context.getPrimaryTextColor()
                )
            }
        }

    }

    fun selectTone(tone: String) {
        // map builds a new list before clear runs, so clearing does not empty the copy. Names
        // match ignoring case, so "formal" selects "Formal", and every item with a matching name
        // is marked selected.
        items.map { it.withSelected(tone.equals(it.name, ignoreCase = true)) }.also {
            items.clear()
            items.addAll(it)
        }
        notifyDataSetChanged()
    }

    fun submitItems(list: List<ToneItem>?) {
        this.items.clear()
        // Null is treated as an empty list and leaves no chips.
        this.items.addAll(list ?: emptyList())
        notifyDataSetChanged()
    }
}
