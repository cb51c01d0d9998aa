package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ui.writing.model.WritingOption
import ai.fenribex.grammargpt.core.ui.writing.model.WritingSubOptionType
import ai.fenribex.grammargpt.databinding.ItemWritingModificationOptionBinding
import ai.fenribex.grammargpt.feature.paraphrase.tonelock.ParaphraseToneLockGate
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

class WritingModificationAdapter :
    ListAdapter<WritingOptionItem, AbstractViewHolder>(SAME_OPTION) {

    /** The tone chips' lock state. */
    var modificationListener: (String) -> ParaphraseToneLockGate.ChipState = { ParaphraseToneLockGate.ChipState.PLAIN }

    /** A length, tone or specification chip was chosen. */
    var optionCallback: ((WritingSubOptionType, String?) -> Unit)? = null

    /** An option row was tapped; the flag is false for a single option. */
    var onEditCallback: ((WritingOption, Boolean) -> Unit)? = null
    /** The trial banner's state; hidden unless set. */
    var onRetryCallback: () -> ParaphraseToneLockGate.TrialBannerState = { ParaphraseToneLockGate.TrialBannerState.HIDDEN }
    /** The used-trial banner was tapped. */
    var diffUtilCallback: (() -> Any?)? = null

    override fun onBindViewHolder(holder: AbstractViewHolder, position: Int) {
        // A null item leaves the holder unbound, showing whatever it held before.
        val item = getItem(position) ?: return
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AbstractViewHolder {
        val binding = ItemWritingModificationOptionBinding.bind(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_writing_modification_option, parent, false)
        )
        // The lambdas read their property at call time, so later changes reach existing holders.
        return WritingModificationOptionViewHolder(
            binding,
            { option, notSingle -> onEditCallback?.invoke(option, notSingle) },
            { type, value -> optionCallback?.invoke(type, value) },
            { tone -> modificationListener(tone) },
            { onRetryCallback() },
            { diffUtilCallback?.invoke() },
        )
    }

    companion object {
        private val SAME_OPTION = object : DiffUtil.ItemCallback<WritingOptionItem>() {
            override fun areItemsTheSame(oldItem: WritingOptionItem, newItem: WritingOptionItem) = oldItem.writingOption == newItem.writingOption
            override fun areContentsTheSame(oldItem: WritingOptionItem, newItem: WritingOptionItem) = oldItem == newItem
        }
    }
}
