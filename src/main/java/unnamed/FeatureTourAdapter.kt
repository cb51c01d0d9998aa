/*
 * Lays out onboarding feature cards so that every card shares one description height and one image
 * height. Each bind resets the description to wrap its text, then measures it after layout. A
 * taller result raises itemHeightOffset, recomputes scrollOffset from the list's height and
 * requests one rebind of all cards. A shorter description is instead fixed to the recorded tallest
 * height. Rebind requests are merged into one notifyDataSetChanged posted on the host's list.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ItemOb11FeatureCardBinding
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.solvaza.library.extension.ExtensionUtils
import kotlin.math.min

class FeatureTourAdapter(
    val host: FunctionTourFragment
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: List<FeatureItem> = emptyList()
    /**
     * Image height in pixels given to every card. 0 means it is not yet computed, so binds leave
     * the image's layout height alone.
     */
    var scrollOffset: Int = 0
    /**
     * Tallest measured description height seen so far; it only grows.
     */
    var itemHeightOffset: Int = 0
    /**
     * True while a rebind is posted, so further requests made before it runs add no second one.
     */
    var offsetScheduled: Boolean = false

    /** The image's largest height, and the room kept for the card's paddings and gaps. */
    val maxOffset = lazy { ExtensionUtils.dpToPx(280) }
    val minOffset = lazy { ExtensionUtils.dpToPx(48) }

    fun scheduleUpdate() {
        if (offsetScheduled) return
        offsetScheduled = true
        val fragment = host
        fragment.binding?.rvFeatures?.post {
            offsetScheduled = false
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as FeatureCardViewHolder
        val item = items[position]
        val binding = viewHolder.binding
        val descriptionView: View = binding.tvFeatureDescription
        val layoutParams = descriptionView.layoutParams
        // Drops any fixed height left from an earlier bind of this holder, so the posted
        // measurement reflects this item's own text.
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        descriptionView.layoutParams = layoutParams
        val titleText = viewHolder.itemView.context.getString(item.titleRes)
        binding.tvFeatureDescription.text = titleText
        val adapter = this
        if (adapter.scrollOffset > 0) {
            viewHolder.applyOffset()
        }
        binding.imgFeature.setImageResource(item.imageRes)
        // Posted so it runs after this bind returns, on the view's message queue: the tallest
        // description so far sets every card's description height.
        binding.tvFeatureDescription.post {
            val textHeight = binding.tvFeatureDescription.measuredHeight
            if (textHeight > adapter.itemHeightOffset) {
                adapter.itemHeightOffset = textHeight
                updateItemOffset(adapter)
                adapter.scheduleUpdate()
            } else {
                // Not taller: the image height is recomputed in case the list's size changed, then
                // this card is fixed to the shared heights.
                updateItemOffset(adapter)
                viewHolder.applyCardHeight()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ItemOb11FeatureCardBinding.bind(
            inflater.inflate(R.layout.item_ob11_feature_card, parent, false)
        )
        return FeatureCardViewHolder(this, binding)
    }

    companion object {
        @JvmStatic
        fun updateItemOffset(adapter: FeatureTourAdapter) {
            // Needs the host's list laid out and at least one description measured. Until both are
            // non-zero, scrollOffset keeps its value.
            val rv = adapter.host.binding?.rvFeatures ?: return
            val containerHeight = rv.height
            if (containerHeight == 0 || adapter.itemHeightOffset == 0) return

            val maxScrollSpace = min(containerHeight, ExtensionUtils.dpToPx(400))
            // At density 1, a 600 px list caps to 400. Minus a 100 px description and 48 this
            // gives 252, which is under the 280 cap, so images get 252 px. A 40 px description
            // would give 312, clamped to 280. A negative result becomes 0.
            val computed = maxScrollSpace - adapter.itemHeightOffset - (adapter.minOffset.value as Number).toInt()
            val clamped = min(computed, (adapter.maxOffset.value as Number).toInt()).coerceAtLeast(0)

            // Rebinding only on a change is what ends the measure-and-rebind cycle once the
            // heights settle.
            if (clamped != adapter.scrollOffset) {
                adapter.scrollOffset = clamped
                adapter.scheduleUpdate()
            }
        }
    }
}

/** A tour card: its image takes the adapter's [FeatureTourAdapter.scrollOffset] height, its description the tallest one's. */
class FeatureCardViewHolder(val adapter: FeatureTourAdapter, val binding: ItemOb11FeatureCardBinding) :
    RecyclerView.ViewHolder(binding.root) {
    fun applyOffset() {
        binding.imgFeature.layoutParams = binding.imgFeature.layoutParams.apply { height = adapter.scrollOffset }
    }

    fun applyCardHeight() {
        if (adapter.itemHeightOffset > 0) {
            binding.tvFeatureDescription.layoutParams =
                binding.tvFeatureDescription.layoutParams.apply { height = adapter.itemHeightOffset }
        }
        if (adapter.scrollOffset > 0) applyOffset()
    }
}
