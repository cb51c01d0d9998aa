/*
 * Shows titled sections, each holding its own three-column grid of tone chips backed by a nested
 * ParaphraseKeyboardToneAdapter. Selection state lives in this adapter's section list. A chip
 * click calls selectedItem, which rebuilds the sections so that at most the clicked tone stays
 * selected across all of them, and submitList then rebinds the sections that changed.
 * getSelectedItem reads the selection back by scanning every section's tones.
 */
package ai.fenribex.grammargpt.keyboard.ui.paraphrase.v1.adapter

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ItemKeyboardParaphraseSpecificationBinding
import ai.fenribex.grammargpt.views.GridSpacingItemDecoration
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import unnamed.ParaphraseSection
import unnamed.ParaphraseTone
import unnamed.ThemeUtils

class ParaphraseSpecificationKeyboardAdapter : ListAdapter<ParaphraseSection, RecyclerView.ViewHolder>(DiffCallback()) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val binding =
            ItemKeyboardParaphraseSpecificationBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ParaphraseSpecificationKeyboardViewHolder(binding)
    }

    class DiffCallback : DiffUtil.ItemCallback<ParaphraseSection>() {
        override fun areItemsTheSame(oldItem: ParaphraseSection, newItem: ParaphraseSection) =
            oldItem.title == newItem.title
        override fun areContentsTheSame(oldItem: ParaphraseSection, newItem: ParaphraseSection) =
            oldItem == newItem
    }


    fun submitItems(items: List<ParaphraseSection>?) {
        submitList(items)
    }

    /**
     * Returns the first selected tone across sections in list order, or null when none is selected
     * or the list is empty.
     */
    fun getSelectedItem(): ParaphraseTone? {
        val allItems = currentList.flatMap { it.tones }
        return allItems.find { it.isSelected }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        getItem(position)?.let {
            (holder as? ParaphraseSpecificationKeyboardViewHolder)?.bind(it)
        }
    }

    fun selectedItem(selectedItem: ParaphraseTone?) {
        // Only sections whose tones actually change are copied
        val categories = currentList.map {
            var changed = false
            val tones = it.tones.map { item ->
                val isSelected = item == selectedItem
                // Only tones whose flag flips are copied. Passing null clears every selected tone,
                // since no tone equals null.
                if (item.isSelected != isSelected) {
                    changed = true
                    item.copy(isSelected = isSelected)
                } else {
                    item
                }
            }
            // A section with no flipped tones is returned as the same object, so the contents
            // check finds it equal and it is not rebound.
            if (changed) it.copy(tones = tones) else it
        }
        submitList(categories)
    }

    inner class ParaphraseSpecificationKeyboardViewHolder(
        private val binding: ItemKeyboardParaphraseSpecificationBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: ParaphraseSection) {
            val binding = binding
            binding.tvTitle.setTextColor(ThemeUtils.titleColor(binding.tvTitle.context))
            binding.tvTitle.text = item.title
            binding.rcvSpecifySections.layoutManager = GridLayoutManager(binding.rcvSpecifySections.context, 3)
            val space = binding.rcvSpecifySections.context.resources.getDimensionPixelOffset(R.dimen.space_8)
            val dec = GridSpacingItemDecoration(3, space, space, true)
            // This guard stops spacing decorations from piling up when the holder is rebound,
            // since each bind would otherwise add another one.
            if (binding.rcvSpecifySections.itemDecorationCount == 0) binding.rcvSpecifySections.addItemDecoration(dec)
            // A fresh tone adapter is built on every bind, so chip state comes only from
            // item.tones, never from the adapter used before.
            val toneAdapter = ParaphraseKeyboardToneAdapter().apply {
                submitList(item.tones)
                // getSelectedItem here is the tone adapter's, scoped to this section. If B is
                // selected here and B is clicked, null is passed and B is cleared. If C is clicked
                // instead, C is passed and every other selection is dropped.
                onItemClick = {
                    selectedItem(if (it == getSelectedItem()) null else it)
                }
            }
            binding.rcvSpecifySections.adapter = toneAdapter
        }
    }

}
