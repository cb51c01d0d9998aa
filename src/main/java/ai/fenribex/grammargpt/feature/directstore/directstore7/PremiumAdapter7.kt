/*
 * Binds each store plan row, with a radio button checked on the adapter position passed to
 * setSelected. Name, per-unit price and description come from the screen config entry matched to
 * the SKU. The promoted badge takes its text from style-based item configs built at construction
 * and its visibility from the screen config's promoted list. Purchased rows show the purchased
 * marker and hide the per-unit price and description.
 */
package ai.fenribex.grammargpt.feature.directstore.directstore7

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.common.ext.hide
import ai.fenribex.grammargpt.core.common.ext.show
import ai.fenribex.grammargpt.core.directstore.base.AppBaseDirectStoreAdapter
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.databinding.ItemPremiumAdapter7Binding
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.view.isVisible
import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.views.base.BaseRecycleViewHolder
import unnamed.AdapterItemConfig
import unnamed.AdapterItemConfigLookup
import unnamed.DirectStoreConfigFactory
import unnamed.DirectStoreItemConfig
import unnamed.DirectStoreItemMapper
import unnamed.DirectStoreScreenConfig

@StabilityInferred(parameters = 0)
class PremiumAdapter7(
    private val directStoreScreenConfig: DirectStoreScreenConfig?,
    directStoreStyle: DirectStoreStyle
) : AppBaseDirectStoreAdapter<PremiumAdapter7.DirectStoreHolder>() {

    companion object {
        /**
         * No adapter position equals -1, so no radio button starts checked.
         */
        const val UNSELECTED_POSITION = -1
    }

    private var selectedPosition = UNSELECTED_POSITION

    /**
     * Built once from the style passed in and used only to look up the promoted badge title.
     */
    private var directAdapterItemConfig: List<AdapterItemConfig>? =
        DirectStoreConfigFactory.createItemConfigs(directStoreStyle)

    inner class DirectStoreHolder(val binding: ItemPremiumAdapter7Binding) :
        BaseRecycleViewHolder(binding.root)

    fun getSkuItems(): List<SkuInfo> {
        return listItem
    }

    fun setSelected(position: Int) {
        this.selectedPosition = position
        // Rebinds all rows so the previously checked button is cleared as well.
        notifyDataSetChanged()
    }

    override fun getLayoutResourceId() = R.layout.item_premium_adapter_7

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

        holder.binding.apply {
            // RB check
            rbPackagePrice.post {
                rbPackagePrice.isChecked = isSelected
            }
            rbPackagePrice.isChecked = isSelected

            val itemConfig = directStoreScreenConfig?.let { config ->
                DirectStoreItemMapper.findItemConfig(config, item)
            }

            // Promoted item
            tvPromoted.apply {
                // Visibility follows the screen config's promoted list while the text comes from
                // the style configs, so a visible badge can have no title when the lookup finds
                // nothing.
                val isPromoted = isFirstPromotedItem(item)
                isVisible = isPromoted

                val promotedItem = directAdapterItemConfig?.let {
                    AdapterItemConfigLookup.find(it, item)
                }
                this.text = promotedItem?.title
            }

            // Package
            tvPackageName.text = itemConfig?.action ?: item.displayName

            // Purchased item
            tvPurchased.isVisible = isPurchased

            // Price per unit
            tvPricePerUnit.apply {
                if (isPurchased) {
                    hide()
                } else {
                    show()
                    // Without a screen config the plan's own price stands.
                    text = itemConfig?.let { config ->
                        DirectStoreItemMapper.pricePerUnitLabel(config, item)
                    } ?: price
                }
            }

            tvPackageDescription.apply {
                if (isPurchased) {
                    hide()
                    // Returns from onBindView itself; this is the last block, so nothing else is
                    // skipped.
                    return
                }

                show()
                // Without a screen config the description is left empty.
                text = itemConfig?.let { formatLabel(it, item) }
            }
        }
    }

    override fun onCreateViewHolder(view: View): DirectStoreHolder {
        val binding = ItemPremiumAdapter7Binding.inflate(
            LayoutInflater.from(view.context),
            view as ViewGroup?,
            false
        )
        return DirectStoreHolder(binding)
    }

    private fun formatLabel(config: DirectStoreItemConfig, item: SkuInfo): String? =
        if (config.label?.contains("%@") == true) {
            DirectStoreItemMapper.formatLabel(config, item)
        } else {
            config.label
        }

    private fun isFirstPromotedItem(item: SkuInfo): Boolean {
        val skuId = item.sku.productDetails.productId
        // Matches when the product id contains any configured entry as a substring; no config or
        // no list means not promoted.
        return directStoreScreenConfig?.firstPromotedItems?.any { skuId.contains(it) } == true
    }
}
