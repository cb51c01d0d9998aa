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
    var scrollOffset: Int = 0
    var itemHeightOffset: Int = 0
    /**
     * Set while an update post is pending, so at most one is queued.
     */
    var offsetScheduled: Boolean = false

    val maxOffset = lazy(NumberSupplier(13))
    val minOffset = lazy(NumberSupplier(14))
    val defaultSpacing = lazy(NumberSupplier(15))

    fun scheduleUpdate() {
        if (offsetScheduled) return
        offsetScheduled = true
        val fragment = host
        fragment.viewBinding?.rvFeatures?.post(TwoArgRunnable(25, this, fragment))
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as FeatureCardViewHolder
        val item = items[position]
        val binding = viewHolder.binding
        val descriptionView: View = binding.descriptionText
        val layoutParams = descriptionView.layoutParams
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        descriptionView.layoutParams = layoutParams
        val titleText = viewHolder.itemView.context.getString(item.titleRes)
        binding.descriptionText.text = titleText
        val adapter = viewHolder.adapter
        // The offset is applied only once a positive value has been computed.
        if (adapter.scrollOffset > 0) {
            viewHolder.applyOffset()
        }
        val imgFeature = binding.imgFeature
        CommonUtils3.loadDrawableResource(
            imgFeature,
            item.imageRes,
            UiActionLambda(23, adapter, viewHolder),
            62
        )
        // Posted so it runs after this bind returns, on the view's message queue.
        binding.descriptionText.post(DispatchRunnable5(binding, adapter, viewHolder, 6))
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
            val rv = adapter.host.viewBinding?.rvFeatures ?: return
            val containerHeight = rv.height
            // A height of 0 means not yet measured, so nothing is computed.
            if (containerHeight == 0 || adapter.itemHeightOffset == 0) return

            val maxScrollSpace = min(containerHeight, ExtensionUtils.dpToPx(400))
            val computed = maxScrollSpace - adapter.itemHeightOffset - (adapter.minOffset.value as Number).toInt()
            val clamped = min(computed, (adapter.maxOffset.value as Number).toInt()).coerceAtLeast(0)

            // Reschedules only on a real change, avoiding redundant update posts.
            if (clamped != adapter.scrollOffset) {
                adapter.scrollOffset = clamped
                adapter.scheduleUpdate()
            }
        }
    }
}
