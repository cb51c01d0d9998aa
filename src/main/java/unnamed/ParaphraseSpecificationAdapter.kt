/*
 * Lists titled sections, each with a nested wrapping row of options served by a
 * WritingSubOptionAdapter. searchText holds the selected option text. On each bind, every option
 * whose text matches it, ignoring case, is marked selected. A click stores the new text, rebinds
 * all rows and then notifies both listeners. Nested adapters are cached by row position and
 * dropped when their row is recycled.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ItemParaphraseSpecificationBinding
import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import androidx.recyclerview.widget.ListAdapter

/**
 * Diffing uses SAME_SECTION: rows match by title and rebind when any field differs.
 */
class ParaphraseSpecificationAdapter : ListAdapter<ParaphraseSpecificationItem, RecyclerView.ViewHolder>(SAME_SECTION) {

    /**
     * Called last on a click, with the whole option item.
     */
    var selectionListener: ((WritingToneLengthItem) -> Unit)? = null
    /**
     * Called before selectionListener, with only the option text.
     */
    var specificationListener: ((String) -> Unit)? = null
    /**
     * Stays null until the first click.
     */
    var searchText: String? = null
    /**
     * Entries are keyed by adapter position and removed in onViewRecycled.
     */
    val adapterByPosition = mutableMapOf<Int, WritingSubOptionAdapter>()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position) ?: return
        when (holder) {
            is ParaphraseSpecificationViewHolder -> {
                val binding = holder.binding
                binding.tvTitle.text = item.title
                val recyclerView = binding.rcvSpecifySections
                // A fresh flexbox manager is set on every bind. It wraps options into rows that
                // start at the leading edge.
                val manager = FlexboxLayoutManager(recyclerView.context)
                manager.flexWrap = FlexWrap.WRAP
                manager.flexDirection = FlexDirection.ROW
                manager.justifyContent = JustifyContent.FLEX_START
                recyclerView.layoutManager = manager
                val parentAdapter = holder.parentAdapter
                // One option adapter per row, reused while the row stays bound
                val optionAdapter = parentAdapter.adapterByPosition.getOrPut(position) { WritingSubOptionAdapter() }
                optionAdapter.submitList(
                    item.specifySections.map { option ->
                        val matches = option.option.equals(parentAdapter.searchText, ignoreCase = true)
                        // The copies carry the flags, so the nested adapter sees the changed
                        // selection.
                        option.copy(isItemSelected = matches, isOptionSelected = matches)
                    }
                )
                // An option click becomes the one selected specification of every row.
                optionAdapter.toneClickListener = { option -> parentAdapter.onOptionClick(option) }
                recyclerView.adapter = optionAdapter
            }
        }
    }

    /**
     * A click changes the selection shown in every row, not in one item, so the whole list is
     * rebound.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun onOptionClick(option: WritingToneLengthItem) {
        searchText = option.option
        // Rows are rebound before the listeners run.
        notifyDataSetChanged()
        specificationListener?.invoke(option.option)
        selectionListener?.invoke(option)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_paraphrase_specification, parent, false)
        return ParaphraseSpecificationViewHolder(this, ItemParaphraseSpecificationBinding.bind(view))
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder is ParaphraseSpecificationViewHolder) {
            // The position is read before super.onViewRecycled runs.
            val position = holder.adapterPosition
            if (position != RecyclerView.NO_POSITION) {
                adapterByPosition.remove(position)
            }
        }
        super.onViewRecycled(holder)
    }

    companion object {
        /** Sections are the same row when their titles match. */
        private val SAME_SECTION = object : DiffUtil.ItemCallback<ParaphraseSpecificationItem>() {
            override fun areItemsTheSame(oldItem: ParaphraseSpecificationItem, newItem: ParaphraseSpecificationItem) = oldItem.title == newItem.title
            override fun areContentsTheSame(oldItem: ParaphraseSpecificationItem, newItem: ParaphraseSpecificationItem) = oldItem == newItem
        }
    }
}
