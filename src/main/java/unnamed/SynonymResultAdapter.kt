package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ItemSynonymItemV2Binding
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/** The synonym/antonym rows (SynonymViewModel's items): the word and its example, copy and speak icons. */
class SynonymResultAdapter :
    ListAdapter<BannerDataBase, RecyclerView.ViewHolder>(SAME_ROW) {
    @JvmField
    var itemListener: SynonymClickListener? = null
    @JvmField
    var actionListener: SynonymClickListener? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        // Every row is a synonym row (ItemMapper builds only SynonymItems).
        (holder as SynonymViewHolder).bind(getItem(i) as SynonymItem)
    }

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        i: Int
    ): RecyclerView.ViewHolder {
        val from = LayoutInflater.from(viewGroup.context)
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
        return SynonymViewHolder(
            studioSynonymItemBinding,
            itemListener,
            actionListener
        )
    }

    companion object {
        /** Rows are the same when equal (SynonymItem compares its word, example and labels). */
        private val SAME_ROW = object : DiffUtil.ItemCallback<BannerDataBase>() {
            override fun areItemsTheSame(oldItem: BannerDataBase, newItem: BannerDataBase) = oldItem == newItem
            override fun areContentsTheSame(oldItem: BannerDataBase, newItem: BannerDataBase) = oldItem == newItem
        }
    }
}
