package unnamed

import ai.fenribex.grammargpt.feature.keyboard.ui.adapter.ChipAdapter
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import android.view.View

/** A tapped "specify for" chip of the paraphrase options panel. */
typealias ParaphraseOptionListener = (ChipItem) -> Unit

/** One section row of [ParaphraseOptionsAdapter]: its title and the chip list it owns. */
class SectionViewHolder(
    val adapter: ParaphraseOptionsAdapter,
    itemView: View,
    val titleView: AppCompatTextView,
    val chipAdapter: ChipAdapter,
) : RecyclerView.ViewHolder(itemView)
