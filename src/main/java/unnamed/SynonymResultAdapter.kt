package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ItemSynonymItemV2Binding
import ai.fenribex.grammargpt.databinding.ItemTextResultBinding
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class SynonymResultAdapter(v: DiffCallback) :
    ListAdapterBase<BannerDataBase, RecyclerView.ViewHolder>(v) {
    @JvmField
    var itemListener: SynonymClickListener? = null
    @JvmField
    var actionListener: SynonymClickListener? = null

    /**
     * An item that is neither type gets -1, which onCreateViewHolder treats like 0 and gives a
     * synonym row.
     */
    override fun getItemViewType(i: Int): Int {
        return when (getItem(i)) {
            is SynonymItem -> 0
            is FallbackTextResult -> 4
            else -> -1
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        val viewHolder = holder as AbstractViewHolder
        // Every holder is assumed to be an AbstractViewHolder and no position is assumed to hold
        // null.
        viewHolder.bind(getItem(i)!!)
    }

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        i: Int
    ): RecyclerView.ViewHolder {
        val from = Strings2.inflaterOf(viewGroup, "parent")
        // View type 4 shows a plain text result, every other type a synonym row
        return if (i == 4) {
            val itemTextResultBinding =
                ItemTextResultBinding.bind(
                    from.inflate(
                        R.layout.item_text_result,
                        viewGroup,
                        false
                    )
                )
            ResultViewHolder(itemTextResultBinding)
        } else {
            val studioSynonymItemBinding =
                ItemSynonymItemV2Binding.bind(
                    from.inflate(
                        R.layout.item_synonym_item_v2,
                        viewGroup,
                        false
                    )
                )
            // The listeners are read when the holder is created, so reassigning them later does
            // not reach existing holders.
            SynonymViewHolder(
                studioSynonymItemBinding,
                itemListener,
                actionListener
            )
        }
    }

}
