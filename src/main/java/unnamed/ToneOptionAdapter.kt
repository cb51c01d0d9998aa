/*
 * Shows tone options in a RecyclerView. getItemViewType maps each item's tone type to a row kind,
 * and onCreateViewHolder inflates the matching layout with the current listeners. onBindViewHolder
 * hands the item to its holder. selectTone rebuilds the list with the matching items selected and
 * lets ListAdapter diff it in.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ui.writing.model.ParaphraseToneType
import ai.fenribex.grammargpt.databinding.ItemCustomMimicStyleBinding
import ai.fenribex.grammargpt.databinding.ItemHumanizeBinding
import ai.fenribex.grammargpt.databinding.ItemWritingToneOptionBinding
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.ListAdapter

// Adapter for writing tone options: custom mimic style (type 0), regular tone (type 1) and humanize (type 2) rows.
class ToneOptionAdapter(
    val chipStateProvider: Function1<String?, Boolean?> = IndexedFunction(7)
) : ListAdapter(MultiTypeDiffCallback(29)) {
    /** Click listener for tone items. */
    var toneClickListener: Function1<WritingToneLengthItem, Unit>? = null

    /** Listener for the custom mimic style item. */
    var mimicStyleListener: WritingSubOptionCallback? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as AbstractViewHolder<Any>
        // A null item leaves the holder showing whatever it bound last.
        val item = getItem(position) ?: return
        vh.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // Listener values are passed when a holder is created, so a listener assigned later is not
        // seen by holders that already exist. The ToneOptionCallback index differs from the view
        // type: humanize rows get 1 and regular rows get 2.
        return when (viewType) {
            0 -> {
                val binding = ItemCustomMimicStyleBinding.bind(inflater.inflate(R.layout.item_custom_mimic_style,parent,false))
                MimicStyleViewHolder(
                    binding,
                    toneClickListener,
                    mimicStyleListener,
                    ToneOptionCallback(this, 0),
                )
            }
            2 -> {
                val binding = ItemHumanizeBinding.bind(inflater.inflate(R.layout.item_humanize,parent,false))
                HumanizeViewHolder(
                    binding,
                    toneClickListener,
                    ToneOptionCallback(this, 1),
                )
            }
            else -> {
                val binding = ItemWritingToneOptionBinding.bind(inflater.inflate(R.layout.item_writing_tone_option,parent,false))
                WritingToneViewHolder(
                    binding,
                    toneClickListener,
                    ToneOptionCallback(this, 2),
                )
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The cast assumes every item is a WritingToneLengthItem. Any tone type other than the two
        // named ones gets the regular row.
        return when ((getItem(position) as WritingToneLengthItem).toneType) {
            ParaphraseToneType.CUSTOM_MIMIC_STYLE -> 0
            ParaphraseToneType.HUMANIZE -> 2
            else -> 1
        }
    }

    fun selectTone(tone: String) {
        val update = currentList.map { item ->
            item as WritingToneLengthItem
            // Matching ignores case, so the tone "formal" selects an item whose option is
            // "Formal". Every other item is explicitly deselected, with both flags always set
            // together.
            val isSame = tone.equals(item.option, ignoreCase = true)
            item.copy(isItemSelected = isSame, isOptionSelected = isSame)
        }

        // A new list of copies is submitted, so the diff callback compares the old items against
        // the changed ones.
        submitList(update)
    }
}
