package unnamed

import ai.fenribex.grammargpt.databinding.ItemAiDetectorBannerBinding
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/** The AI detector banner's one row. */
object BannerItem

/** The banner row: a tap anywhere on it runs [onClick]. */
class BannerViewHolder(val binding: ItemAiDetectorBannerBinding, private val onClick: (() -> Unit)?) :
    RecyclerView.ViewHolder(binding.root) {
    fun bind(item: BannerItem) {
        binding.root.setOnClickListener { onClick?.invoke() }
    }
}

/** The home screen's AI detector banner list (MultiItemAdapter's banner mode); [onView] runs once, when a banner is first bound. */
class AiDetectorBannerAdapter : ListAdapter<BannerItem, BannerViewHolder>(object : DiffUtil.ItemCallback<BannerItem>() {
    override fun areItemsTheSame(oldItem: BannerItem, newItem: BannerItem) = true
    override fun areContentsTheSame(oldItem: BannerItem, newItem: BannerItem) = true
}) {
    var onClick: (() -> Unit)? = null
    var onView: (() -> Unit)? = null

    /** Whether [onView] has run for the banner shown. */
    var viewReported = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder =
        BannerViewHolder(ItemAiDetectorBannerBinding.bind(LayoutInflater.from(parent.context).inflate(ai.fenribex.grammargpt.R.layout.item_ai_detector_banner, parent, false)), onClick)

    override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
        holder.bind(getItem(position))
        if (!viewReported) {
            viewReported = true
            onView?.invoke()
        }
    }
}
