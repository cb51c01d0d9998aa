/*
 * Shows specification groups, each with a title and a nested flex-wrapped list of sub-option
 * chips, and keeps one selection across all groups by title. submitItems seeds the selection from
 * the first sub-option flagged both selected and new. Each bind rewrites every chip's flags from
 * that title. A chip tap toggles the selection, reports it, and pushes fresh flags into every
 * cached nested adapter.
 */
package ai.fenribex.grammargpt.feature.writingmodification.adapter

import ai.fenribex.grammargpt.databinding.ItemParaphraseSpecificationBinding
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import unnamed.ParaphraseSpecification
import unnamed.SubOptionItem

class ParaphraseSpecificationAdapter :
    ListAdapter<ParaphraseSpecification, RecyclerView.ViewHolder>(DiffCallback()) {

    var onSectionClick: ((SubOptionItem) -> Unit)? = null

    /**
     * Title of the single selected sub-option across all groups, or null when nothing is selected.
     */
    private var selectedSpecification: String? = null
    var onSpecificationSelected: ((String?) -> Unit)? = null

    /**
     * Nested adapters are keyed by adapter position and reused across binds, so a tap can refresh
     * other groups' chips. An entry is removed when its holder is recycled with a known position.
     */
    private val viewHolderMap = mutableMapOf<Int, WritingSelectToneAdapter>()


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)

        if (item != null) {
            (holder as? ParaphraseSpecificationViewHolder)?.bind(item, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemParaphraseSpecificationBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ParaphraseSpecificationViewHolder(binding)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder is ParaphraseSpecificationViewHolder) {
            // When adapterPosition is NO_POSITION, no map entry is removed.
            val position = holder.adapterPosition
            if (position != RecyclerView.NO_POSITION) {
                viewHolderMap.remove(position)
            }
        }
        super.onViewRecycled(holder)
    }

    fun submitItems(items: List<ParaphraseSpecification>?) {
        submitList(items)
        // The selection is read from the incoming list's own flags. For example, if the second
        // group holds the first chip with both flags set, that chip's title becomes the selection.
        // A null list or no match clears it to null.
        selectedSpecification =
            items?.flatMap { it.subOptions }?.firstOrNull { it.isSelected && it.isNew }?.title
    }


    inner class ParaphraseSpecificationViewHolder(
        private val binding: ItemParaphraseSpecificationBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: ParaphraseSpecification, position: Int) {
            binding.tvTitle.text = item.title

            binding.rcvSpecifySections.apply {
                layoutManager =
                    FlexboxLayoutManager(context).apply {
                        flexWrap = FlexWrap.WRAP
                        flexDirection = FlexDirection.ROW
                        justifyContent = JustifyContent.FLEX_START
                    }

                val selectToneAdapter =
                    viewHolderMap.getOrPut(position) { WritingSelectToneAdapter() }

                // Titles match ignoring case here, so a selection of "Formal" also marks a chip
                // titled "formal". Every other chip gets both flags cleared.
                selectToneAdapter.submitItems(item.subOptions.map { subOption ->
                    if (subOption.title.equals(
                            selectedSpecification,
                            ignoreCase = true
                        )
                    ) {
                        subOption.copy(isSelected = true, isNew = true)
                    } else {
                        subOption.copy(isSelected = false, isNew = false)
                    }
                })

                // Tapping the already-selected chip deselects it and reports null. Tapping any
                // other chip makes it the selection and reports its title.
                selectToneAdapter.setOnItemClick { subOption ->
                    if (subOption.title.equals(selectedSpecification, ignoreCase = true)) {
                        selectedSpecification = null
                        onSpecificationSelected?.invoke(null)
                    } else {
                        selectedSpecification = subOption.title
                        onSpecificationSelected?.invoke(subOption.title)
                    }
                    // Only groups that have a cached nested adapter are refreshed, and this pass
                    // compares titles case-sensitively.
                    currentList.forEachIndexed { index, specification ->
                        viewHolderMap[index]?.submitItems(specification.subOptions.map {
                            if (it.title == selectedSpecification) {
                                it.copy(isSelected = true, isNew = true)
                            } else {
                                it.copy(isSelected = false, isNew = false)
                            }
                        })
                    }
                    // onSectionClick receives the chip as the nested adapter delivered it, after
                    // the selection has already changed.
                    onSectionClick?.invoke(subOption)
                }

                adapter = selectToneAdapter
            }
        }
    }

    class DiffCallback : DiffUtil.ItemCallback<ParaphraseSpecification>() {
        override fun areItemsTheSame(
            oldItem: ParaphraseSpecification,
            newItem: ParaphraseSpecification
        ): Boolean {
            // Groups are identified by title, so two groups with equal titles are matched as the
            // same row while diffing. Contents are compared with equals.
            return oldItem.title == newItem.title
        }

        override fun areContentsTheSame(
            oldItem: ParaphraseSpecification,
            newItem: ParaphraseSpecification
        ): Boolean {
            return oldItem == newItem
        }
    }
}
