/*
 * Binds a selectable list of SKU cards, using an optional screen config and per-style item
 * configs. Selection lives only in selectedPosition, and setSelected redraws every card so that
 * the old and new selected cards both update. onBindView works out each card's stroke, badge,
 * purchased marker, name, price and description. When directStoreScreenConfig is null, the name
 * falls back to the SKU's display name, the price and description are set to null, and no card is
 * marked as promoted.
 */
package ai.fenribex.grammargpt.feature.directstore.directstore7

import androidx.core.content.ContextCompat
import unnamed.AdapterItemConfigLookup
import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.directstore.base.AppBaseDirectStoreAdapter
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.databinding.ItemPremiumAdapter72Binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.views.base.BaseRecycleViewHolder

import unnamed.AdapterItemConfig
import unnamed.BackgroundDrawableFactory
import unnamed.DirectStoreConfigFactory
import unnamed.DirectStoreItemConfig
import unnamed.DirectStoreItemMapper
import unnamed.DirectStoreScreenConfig

class Premium72Adapter(
    private val directStoreScreenConfig: DirectStoreScreenConfig?,
    directStoreStyle: DirectStoreStyle
) : AppBaseDirectStoreAdapter<Premium72Adapter.DirectStoreHolder>() {
    companion object {
        /**
         * The value -1 matches no position, so until setSelected is called every card uses the
         * thin, unselected stroke.
         */
        const val UNSELECTED_POSITION = -1
    }

    private var selectedPosition = UNSELECTED_POSITION
    /**
     * These configs are built once from the style when the adapter is constructed, and they supply
     * only the badge title.
     */
    private var directAdapterItemConfig: List<AdapterItemConfig>? = DirectStoreConfigFactory.instance.createItemConfigs(directStoreStyle)

    /**
     * Gives read-only access to the SKUs held by the base adapter's listItem.
     */
    val skuItems: List<SkuInfo>
        get() = listItem

    override fun onCreateViewHolder(view: View): DirectStoreHolder {
        val binding = ItemPremiumAdapter72Binding.inflate(
            LayoutInflater.from(view.context),
            view as ViewGroup,
            false
        )
        return DirectStoreHolder(binding)
    }

    override fun getLayoutResourceId(): Int {
        return R.layout.item_premium_adapter_72
    }

    override fun onBindView(
        holder: DirectStoreHolder,
        position: Int,
        item: SkuInfo,
        price: String,
        subscriptionPeriod: String,
        displayName: String,
        description: String,
        isPromoted: Boolean,
        trialDuration: String?,
        isPurchased: Boolean,
        isSubscriptionSkuType: Boolean,
        isDisabled: Boolean,
        isTestingMode: Boolean
    ) {
        val isSelected = position == selectedPosition
        with(holder.binding) {
            val context = root.context
            // The value is null when there is no screen config, and the fields below then fall
            // back or clear.
            val itemConfig = directStoreScreenConfig?.let { DirectStoreItemMapper.toItemConfig(it, item) }

            // Selection background
            root.background = BackgroundDrawableFactory.instance.createBackground(
                color = ContextCompat.getColor(context, R.color.color_daynight_white),
                strokeColor = ContextCompat.getColor(
                    context,
                    if (isSelected) R.color.color_button_green else R.color.color_daynight_black30
                ),
                cornerRadius = context.resources.getDimension(R.dimen.space_16),
                strokeWidth = context.resources.getDimensionPixelSize(
                    if (isSelected) R.dimen.space_3 else R.dimen.space_1
                )
            )

            // The badge shows only for a promoted SKU that has not been bought, even when a badge
            // title exists.
            tvPromoted.visibility = if (isFirstPromotedItem(item) && !isPurchased) View.VISIBLE else View.GONE
            val badgeText = directAdapterItemConfig?.let { AdapterItemConfigLookup.find(it, item) }?.title
            tvPromoted.text = badgeText
            tvPurchased.visibility = if (isPurchased) View.VISIBLE else View.GONE
            // Falls back to the SKU's display name when there is no item config or when its action
            // is null.
            tvPackageName.text = itemConfig?.action ?: item.displayName
            tvPricePerUnit.text = itemConfig?.let { DirectStoreItemMapper.priceText(it, item) }
            tvPackageDescription.text = itemConfig?.let { formatLabel(it, item) }
        }
    }

    /**
     * A full refresh is needed because both the old and the new selected cards change their
     * stroke; passing UNSELECTED_POSITION clears the selection.
     */
    fun setSelected(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    private fun formatLabel(
        config: DirectStoreItemConfig,
        skuInfo: SkuInfo
    ): String? {
        val label = config.label
        // Only labels that contain "%@" go through applySkuFormat; other labels are returned
        // unchanged, and a null label clears the description.
        return if (label?.contains("%@") == true) {
            DirectStoreItemMapper.applySkuFormat(config, skuInfo)
        } else {
            config.label
        }
    }

    private fun isFirstPromotedItem(item: SkuInfo): Boolean {
        val productId = item.sku.productDetails.productId
        val promotedProductIds = directStoreScreenConfig?.firstPromotedItems.orEmpty()
        // This is a substring match, so a product id such as "pro_yearly_v2" counts as promoted
        // when "pro_yearly" is listed.
        return promotedProductIds.any { productId.contains(it) }
    }

    inner class DirectStoreHolder(val binding: ItemPremiumAdapter72Binding) : BaseRecycleViewHolder(binding.root)
}
