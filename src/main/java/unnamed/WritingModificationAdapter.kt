package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ItemWritingModificationOptionBinding
import android.view.LayoutInflater
import android.view.ViewGroup

class WritingModificationAdapter2(diffUtilCallback: WritingOptionDiffCallback) :
    ListAdapterBase<WritingOptionItem, AbstractViewHolder<WritingOptionItem>>(diffUtilCallback) {

    var modificationListener: ModificationListener? = null

    var itemClickListener: ItemClickCallback? = null

    var optionCallback: OptionCallback? = null

    var onEditCallback: ((WritingOptionItem) -> Unit)? = null
    var onRetryCallback: (() -> Unit)? = null
    var optionListener: WritingOptionListener? = null

    override fun onBindViewHolder(holder: AbstractViewHolder<WritingOptionItem>, position: Int) {
        // A null item leaves the holder unbound, showing whatever it held before.
        val item = getItem(position) ?: return
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AbstractViewHolder<WritingOptionItem> {
        val binding = ItemWritingModificationOptionBinding.bind(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_writing_modification_option, parent, false)
        )
        // modificationListener, itemClickListener and optionCallback are copied when the holder is
        // created, so later changes miss existing holders; the three lambdas read their property
        // at call time and see later changes.
        return WritingModificationOptionViewHolder(
            view = binding,
            modificationListener = modificationListener,
            itemClickListener = itemClickListener,
            optionCallback = optionCallback,
            onOptionClick = { item ->
                onEditCallback?.invoke(item)
            },
            onModificationOptionListener = {

                onRetryCallback?.invoke()
            },
            onOptionChanged = {
                optionListener?.onOptionChanged()
            },
        )
    }


}
