package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ItemParaphraseSpecificationBinding
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager

class ParaphraseSpecificationAdapter : ListAdapterBase(MultiTypeDiffCallback(22)) {

    var selectionListener: WritingSubOptionCallback? = null
    var specificationListener: WritingSubOptionCallback? = null
    var searchText: String? = null
    val adapterByPosition = mutableMapOf<Int, ToneOptionAdapter>()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A null item leaves the row unbound.
        val item = getItem(position) as FSectionData? ?: return
        when (holder) {
            is ParaphraseSpecificationViewHolder -> {
                val binding = holder.binding
                binding.tvTitle.text = item.title
                val recyclerView = binding.rvOptions
                // A new FlexboxLayoutManager is created and assigned on every bind.
                val manager = FlexboxLayoutManager(recyclerView.context)
                manager.F(1)
                manager.E(0)
                manager.G(0)
                recyclerView.layoutManager = manager
                val parentAdapter = holder.parentAdapter
                // One option adapter per row, reused while the row stays bound
                val optionAdapter = parentAdapter.adapterByPosition.getOrPut(position) { ToneOptionAdapter() }
                optionAdapter.submitList(
                    item.options.map { option ->
                        if (option.title.equals(parentAdapter.searchText, ignoreCase = true)) {
                            option.copy(isSelected = true, isHighlighted = true)
                        } else {
                            option.copy(isSelected = false, isHighlighted = false)
                        }
                    }
                )
                // Option clicks are routed back through the parent adapter with case 11.
                optionAdapter.itemListener = AdapterItemListener(parentAdapter, 11)
                recyclerView.adapter = optionAdapter
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_paraphrase_specification, parent, false)
        return ParaphraseSpecificationViewHolder(this, ItemParaphraseSpecificationBinding.bind(view))
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder is ParaphraseSpecificationViewHolder) {
            // When the position is already NO_POSITION, the cached option adapter stays in the
            // map.
            val position = holder.adapterPosition
            if (position != RecyclerView.NO_POSITION) {
                adapterByPosition.remove(position)
            }
        }
        super.onViewRecycled(holder)
    }
}
