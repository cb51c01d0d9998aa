/*
 * Shows tone choices in titled sections, each with its own three-column grid backed by a nested
 * ParaphraseKeyboardToneAdapter. A tap in any grid calls this adapter's selectedItem function,
 * which rewrites the flags across all sections and resubmits the list. Sections whose items
 * changed are rebound, and each rebind builds a new inner adapter from the updated flags.
 */
package ai.fenribex.grammargpt.feature.keyboard.ui.paraphrase.v1.adapter

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ItemKeyboardParaphraseSpecificationBinding
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import unnamed.GridSpacingDecoration
import unnamed.SpecificationSection
import unnamed.ThemeColors
import unnamed.ToneItem

class ParaphraseSpecificationKeyboardAdapter :
    ListAdapter<SpecificationSection, RecyclerView.ViewHolder>(DiffCallback()) {
    val selectedItem: ToneItem?
        get() = currentList.flatMap { it.items }.firstOrNull { it.selected }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position) ?: return
        (holder as? ParaphraseSpecificationKeyboardViewHolder)?.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemKeyboardParaphraseSpecificationBinding.bind(
            LayoutInflater.from(parent.context).inflate(R.layout.item_keyboard_paraphrase_specification, parent, false)
        )
        return ParaphraseSpecificationKeyboardViewHolder(binding)
    }

    inner class ParaphraseSpecificationKeyboardViewHolder(
        private val binding: ItemKeyboardParaphraseSpecificationBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: SpecificationSection) {
            binding.tvTitle.apply {
                setTextColor(ThemeColors.titleColor(context))
                text = item.title
            }
            binding.rcvSpecifySections.apply {
                layoutManager = GridLayoutManager(context, 3)
                val space = context.resources.getDimensionPixelOffset(R.dimen.space_8)
                val decoration = GridSpacingDecoration(3, space, space, true)
                // Holders are rebound whenever their section changes, so the decoration is added
                // only once and spacing does not stack.
                if (itemDecorationCount == 0) {
                    addItemDecoration(decoration)
                }
                // A new inner adapter is built on every bind, from the section's items with their
                // current flags.
                val adapter = ParaphraseKeyboardToneAdapter().apply {
                    submitList(item.items)
                    // Tapping the tone already selected in this section clears the selection
                    onItemClick = { selectedItem ->
                        this@ParaphraseSpecificationKeyboardAdapter.selectedItem(if (selectedItem == this@apply.selectedItem) null else selectedItem)
                    }
                }
                this.adapter = adapter
            }
        }
    }

    fun selectedItem(selectedItem: ToneItem?) {
        // Selection is exclusive across sections: every item equal to the tapped tone is set on
        // and all others are cleared, and null clears all.
        val list = currentList.map { section ->
            val updatedItems = section.items.map { item ->
                item.copy(selected = item == selectedItem)
            }
            // Unchanged sections keep the same instance, so DiffUtil skips rebinding them.
            if (updatedItems != section.items) {
                section.copy(items = updatedItems)
            } else section
        }
        submitList(list)
    }

    fun submitItems(items: List<SpecificationSection>?) {
        submitList(items)
    }

    class DiffCallback : DiffUtil.ItemCallback<SpecificationSection>() {
        override fun areItemsTheSame(oldItem: SpecificationSection, newItem: SpecificationSection) =
            oldItem.title == newItem.title

        override fun areContentsTheSame(
            oldItem: SpecificationSection,
            newItem: SpecificationSection
        ) = oldItem == newItem
    }
}
