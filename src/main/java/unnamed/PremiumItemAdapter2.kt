/*
 * Binds one subscription product per list row: a rounded card whose border marks the selected
 * position, an optional promotion tag, a purchased marker, and name, price and description text.
 * Row text comes from the screen config entry matching the item, falling back to the product's
 * display name. bindViewHolder expects holders made by this adapter's createViewHolder.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.databinding.ItemPremiumAdapter72Binding

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import co.solvaza.library.objects.SkuInfo

class PremiumItemAdapter2(
    val productFilter: DirectStoreScreenConfig?,
    directStoreStyle: DirectStoreStyle,
) : BaseSkuAdapter() {

    /**
     * Position of the highlighted row; -1 matches no adapter position, so no row is highlighted.
     */
    var selectedIndex: Int = -1

    /**
     * Computed once from the style; if null, the promotion tag text is set to null.
     */
    val subscriptionInfos =
        RemoteConfigs.filterDirectAdapterItems(directStoreStyle)

    override fun getLayoutId(): Int {
        return R.layout.item_premium_adapter_72
    }

    override fun createViewHolder(view: View): RecyclerHolder {
        // The passed view is the inflation parent, so it must be a ViewGroup; attachToRoot false
        // leaves adding the row to the caller.
        val binding = ItemPremiumAdapter72Binding.bind(
            LayoutInflater.from(view.context).inflate(R.layout.item_premium_adapter_72, view as ViewGroup, false)
        )
        return PremiumAdapter72ViewHolder(binding)
    }

    override fun bindViewHolder(
        holder: RecyclerHolder,
        position: Int,
        item: SkuInfo,
        price: String,
        subscriptionPeriod: String,
        displayName: String,
        description: String,
        hasFreeTrial: Boolean,
        trialPeriod: String?,
        purchased: Boolean,
        isRemoteCanceled: Boolean,
        eligibleIntroductory: Boolean
    ) {
        // A holder of another type throws ClassCastException here.
        holder as PremiumAdapter72ViewHolder

        val isSelectedItem = position == selectedIndex
        val binding = holder.binding
        val context = binding.root.context
        // Null when there is no productFilter or no entry matches the item; price and description
        // text then become null.
        val finalConfig = productFilter?.let {
            findMatchingProduct(
                it, item
            )
        }
        // Selected row gets a green border of space_3 width; other rows get color_daynight_black30
        // at space_1.
        val emphasizeBorder = getColor(
            context, if (isSelectedItem) R.color.color_button_green else R.color.color_daynight_black30
        )
        val borderWidth = context.resources.getDimensionPixelSize(
            if (isSelectedItem) R.dimen.space_3 else R.dimen.space_1
        )
        val cornerRadius = context.resources.getDimension(R.dimen.space_16)
        val background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(
                ContextCompat.getColor(
                    context, R.color.color_daynight_white
                )
            )
            // Eight values, an x/y radius pair for each corner, so all four corners round equally.
            cornerRadii = floatArrayOf(
                cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                cornerRadius, cornerRadius, cornerRadius, cornerRadius
            )
            setStroke(borderWidth, emphasizeBorder)
        }
        binding.root.background = background

        binding.tvPromoted.apply {
            // Determine if the product is promoted
            val isPromoted = productFilter?.firstPromotedItems?.firstOrNull {
                // Case-sensitive substring test: promoted id "pro" matches product id
                // "app_pro_yearly"; purchased products never show the tag.
                item.sku.productId.contains(it, ignoreCase = false)
            } != null && !purchased

            visibility = if (isPromoted) View.VISIBLE else View.GONE

            // Tag text from the matching subscription info
            text = subscriptionInfos?.let { HighlightMatcher.findMatchingInfo(item, it) }?.title
        }

        // Purchase status
        binding.tvPurchased.visibility = if (purchased) View.VISIBLE else View.GONE

        // Product information
        binding.tvPackageName.text = finalConfig?.packageName() ?: item.displayName
        binding.tvPricePerUnit.text = finalConfig?.let { formatPrice(it, item) }
        binding.tvPackageDescription.text = finalConfig?.let {
            // Only descriptions containing the %@ placeholder go through formatTitle; others are
            // shown unchanged.
            if (it.packageDescription()?.contains("%@") == true) {
                formatTitle(it, item)
            } else {
                it.packageDescription()
            }
        }
    }
}
