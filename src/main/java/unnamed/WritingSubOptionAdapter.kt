package unnamed

import ai.fenribex.grammargpt.core.ui.writing.model.ParaphraseToneType
import ai.fenribex.grammargpt.databinding.ItemWritingToneOptionBinding
import ai.fenribex.grammargpt.feature.paraphrase.tonelock.ParaphraseToneLockGate
import ai.fenribex.grammargpt.feature.writingmodification.view.CustomMimicStyleView
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import androidx.recyclerview.widget.ListAdapter

/**
 * The length, tone or specification chips of the paraphrase option; tone chips show the tone
 * lock's state, and the mimic style tone is its own chip with a sample text editor.
 */
class WritingSubOptionAdapter(
    private val chipStateProvider: (String) -> ParaphraseToneLockGate.ChipState = { ParaphraseToneLockGate.ChipState.PLAIN },
) : ListAdapter<WritingToneLengthItem, RecyclerView.ViewHolder>(SAME_CHIP) {

    var toneClickListener: ((WritingToneLengthItem) -> Unit)? = null

    /** Marks the chip whose option matches, ignoring case, as the selected one. */
    fun selectTone(option: String) {
        submitList(currentList.map { it.copy(isItemSelected = it.option.equals(option, ignoreCase = true)) })
    }

    override fun getItemViewType(position: Int) = if (getItem(position).toneType == ParaphraseToneType.MIMIC_TONE) MIMIC_STYLE else CHIP

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == MIMIC_STYLE) {
            // Full width on its own line (both lists that use it lay out with a FlexboxLayoutManager):
            // sized by its content first and by the list later, its line came out short.
            MimicStyleHolder(CustomMimicStyleView(parent.context, null).apply {
                layoutParams = FlexboxLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            })
        } else {
            WritingToneViewHolder(
                ItemWritingToneOptionBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                { chip -> toneClickListener?.invoke(chip as WritingToneLengthItem) },
                chipStateProvider,
            )
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        when (holder) {
            is WritingToneViewHolder -> holder.bind(item)
            is MimicStyleHolder -> holder.view.apply {
                // Like the other chips, it looks selected only while its option is selected too.
                updateSelectedState(item.isItemSelected && item.isOptionSelected)
                // A tap, or a sample saved, selects the mimic style tone.
                listener = object : MimicStyleListener {
                    override fun onFocusChanged(isFocus: Boolean) {}
                    override fun onItemClicked(isEditMode: Boolean) {
                        toneClickListener?.invoke(item)
                    }
                }
            }
        }
    }

    private class MimicStyleHolder(val view: CustomMimicStyleView) : RecyclerView.ViewHolder(view)

    companion object {
        private const val CHIP = 0
        private const val MIMIC_STYLE = 1

        private val SAME_CHIP = object : DiffUtil.ItemCallback<WritingToneLengthItem>() {
            override fun areItemsTheSame(oldItem: WritingToneLengthItem, newItem: WritingToneLengthItem) = oldItem.option == newItem.option
            override fun areContentsTheSame(oldItem: WritingToneLengthItem, newItem: WritingToneLengthItem) = oldItem == newItem
        }
    }
}
