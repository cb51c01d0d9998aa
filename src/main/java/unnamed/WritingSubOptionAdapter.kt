package unnamed

import ai.fenribex.grammargpt.databinding.ItemWritingToneOptionBinding
import ai.fenribex.grammargpt.feature.paraphrase.tonelock.ParaphraseToneLockGate
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil

/** The length, tone or specification chips of the paraphrase option; tone chips show the tone lock's state. */
class WritingSubOptionAdapter(
    private val chipStateProvider: (String) -> ParaphraseToneLockGate.ChipState = { ParaphraseToneLockGate.ChipState.PLAIN },
) : ListAdapterBase<WritingToneLengthItem, WritingToneViewHolder>(SAME_CHIP) {

    var toneClickListener: ((WritingToneLengthItem) -> Unit)? = null

    /** Marks the chip whose option matches, ignoring case, as the selected one. */
    fun selectTone(option: String) {
        submitList(currentList.map { it.copy(isItemSelected = it.option.equals(option, ignoreCase = true)) })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = WritingToneViewHolder(
        ItemWritingToneOptionBinding.inflate(LayoutInflater.from(parent.context), parent, false),
        { chip -> toneClickListener?.invoke(chip as WritingToneLengthItem) },
        chipStateProvider,
    )

    override fun onBindViewHolder(holder: WritingToneViewHolder, position: Int) = holder.bind(getItem(position))

    companion object {
        private val SAME_CHIP = object : DiffUtil.ItemCallback<WritingToneLengthItem>() {
            override fun areItemsTheSame(oldItem: WritingToneLengthItem, newItem: WritingToneLengthItem) = oldItem.option == newItem.option
            override fun areContentsTheSame(oldItem: WritingToneLengthItem, newItem: WritingToneLengthItem) = oldItem == newItem
        }
    }
}
