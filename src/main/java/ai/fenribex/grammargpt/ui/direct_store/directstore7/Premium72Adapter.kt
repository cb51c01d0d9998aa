/*
 * Binds each SkuInfo in the store list to a card built from ItemPremiumAdapter72Binding. One
 * selected position controls the border colour and width of every card, and setSelected changes it
 * with a full refresh. Card content comes from two sources: per-item entries in
 * DirectStoreScreenConfig supply the name, weekly price and description, and the style-based list
 * from AdapterItemConfigProvider supplies the promoted badge title.
 */
package ai.fenribex.grammargpt.ui.direct_store.directstore7

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ItemPremiumAdapter72Binding
import ai.fenribex.grammargpt.ext.getContextColor
import ai.fenribex.grammargpt.models.DSItemConfigs
import ai.fenribex.grammargpt.models.DirectAdapterItemConfig
import ai.fenribex.grammargpt.models.DirectStoreScreenConfig
import ai.fenribex.grammargpt.models.findItemConfig
import ai.fenribex.grammargpt.models.findItemConfigs
import ai.fenribex.grammargpt.models.getFormattedPriceFromLabel
import ai.fenribex.grammargpt.models.pricePerWeek
import ai.fenribex.grammargpt.ui.direct_store.AppBaseDirectStoreAdapter
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.views.base.BaseRecycleViewHolder

import unnamed.AdapterItemConfigProvider
import unnamed.BackgroundDrawables

class Premium72Adapter(
    private val directStoreScreenConfig: DirectStoreScreenConfig?,
    directStoreStyle: DirectStoreStyle
) :
    AppBaseDirectStoreAdapter<Premium72Adapter.DirectStoreHolder>() {

    companion object {
        /**
         * No adapter position is -1, so no card is highlighted until setSelected is called.
         */
        const val UNSELECTED_POSITION = -1
    }

    private var selectedPosition: Int = UNSELECTED_POSITION
    /**
     * Looked up once from the style passed at construction; onBindView uses it only for the
     * promoted badge text.
     */
    private var directAdapterItemConfig: List<DirectAdapterItemConfig>? = AdapterItemConfigProvider.getItemConfigs(directStoreStyle)

    override val layoutResourceId: Int
        get() = R.layout.item_premium_adapter_72

    val skuItems: List<SkuInfo> get() = listItem

    /**
     * A full refresh rebinds both the previous and the new selected card, and it also fires
     * onChanged in any registered data observers.
     */
    fun setSelected(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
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
            val context = this.root.context
            val itemConfigs = directStoreScreenConfig?.findItemConfigs(item)
            // A selected card gets a green border of space_3 width; other cards get a black30
            // border of space_1. Every card has a white fill and space_16 corner radius.
            root.background = BackgroundDrawables.roundedBackground(
                getContextColor(context, R.color.color_daynight_white),
                getContextColor(context, if (isSelected) R.color.color_button_green else R.color.color_daynight_black30),
                context.resources.getDimension(R.dimen.space_16),
                context.resources.getDimensionPixelSize(if (isSelected) R.dimen.space_3 else R.dimen.space_1)
            )
            tvPromoted.apply {
                // The badge appears only for a first-promoted item that is not purchased. Its text
                // is still set while the badge is hidden.
                visibility = if (isFirstPromotedItem(item) && !isPurchased) View.VISIBLE else View.GONE
                val promotePrice = directAdapterItemConfig?.findItemConfig(item)
                text = promotePrice?.title
            }
            tvPurchased.visibility = if (!isPurchased) View.GONE else View.VISIBLE
            // With no screen config entry for the item, the name falls back to displayName, and
            // the price and description become null.
            tvPackageName.text = itemConfigs?.action ?: item.displayName
            tvPricePerUnit.text = itemConfigs?.pricePerWeek(item)
            tvPackageDescription.text = itemConfigs?.run { formatLabel(item) }
        }
    }

    /**
     * Returns null when the entry has no label. A label containing the "%@" placeholder is filled
     * through getFormattedPriceFromLabel; any other label is returned unchanged.
     */
    private fun DSItemConfigs.formatLabel(skuInfo: SkuInfo): String? {
        val label = this.label ?: return null
        return if (label.contains("%@")) {
            getFormattedPriceFromLabel(skuInfo)
        } else {
            label
        }
    }

    /**
     * Matches by substring, so an entry "yearly" marks a product id such as "premium_yearly_v2". A
     * missing or empty firstPromotedItems list gives false.
     */
    private fun isFirstPromotedItem(item: SkuInfo): Boolean {
        val productId = item.sku.d().productId
        val firstPromotedItems = directStoreScreenConfig?.firstPromotedItems ?: return false
        firstPromotedItems.forEach {
            if (productId.contains(it)) return true
        }
        return false
    }

    /**
     * The item view is inflated against the parent for layout params but not attached, leaving
     * attachment to the RecyclerView.
     */
    override fun onCreateViewHolder(view: View): DirectStoreHolder = DirectStoreHolder(
        ItemPremiumAdapter72Binding.inflate(
            LayoutInflater.from(view.context),
            view as ViewGroup,
            false
        )
    )

    inner class DirectStoreHolder(val binding: ItemPremiumAdapter72Binding) :
        BaseRecycleViewHolder(binding.root)
}
