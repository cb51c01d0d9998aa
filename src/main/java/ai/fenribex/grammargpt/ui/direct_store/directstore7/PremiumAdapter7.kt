/*
 * Binds subscription SKUs to radio-button rows in a direct-store list, checking the one row chosen
 * through setSelected. The name, weekly price and description come from the screen config's
 * matching item config, while the promoted tag's text comes from the style-based item configs
 * built at construction. Purchased rows hide their price and description and show a purchased tag
 * instead, whereas the promoted tag ignores purchase state.
 */
package ai.fenribex.grammargpt.ui.direct_store.directstore7

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ItemPremiumAdapter7Binding
import ai.fenribex.grammargpt.ext.hide
import ai.fenribex.grammargpt.ext.show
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
import androidx.core.view.isVisible
import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.views.base.BaseRecycleViewHolder
import unnamed.AdapterItemConfigProvider

class PremiumAdapter7(
    private val directStoreScreenConfig: DirectStoreScreenConfig?,
    directStoreStyle: DirectStoreStyle
) : AppBaseDirectStoreAdapter<PremiumAdapter7.DirectStoreHolder>() {

    /**
     * Starts at -1, so no radio button is checked until setSelected runs.
     */
    private var selectedPosition = UNSELECTED_POSITION

    /**
     * Built once from the style given to the constructor and used only for the promoted tag's
     * title.
     */
    private var directAdapterItemConfig: List<DirectAdapterItemConfig>? =
        AdapterItemConfigProvider.provideItemConfigs(directStoreStyle)

    companion object {
        const val UNSELECTED_POSITION = -1
    }

    override fun getLayoutResourceId(): Int {
        return R.layout.item_premium_adapter_7
    }

    override fun onCreateViewHolder(view: View): DirectStoreHolder {
        val binding = ItemPremiumAdapter7Binding.inflate(
            LayoutInflater.from(view.context),
            view as ViewGroup,
            false
        )
        return DirectStoreHolder(binding)
    }

    val skuItems: List<SkuInfo> get() = listItem

    /**
     * Rebinding every row also unchecks the radio button of the previously selected row.
     */
    fun setSelected(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    inner class DirectStoreHolder(val binding: ItemPremiumAdapter7Binding) :
        BaseRecycleViewHolder(binding.root)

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
        val binding = holder.binding

        binding.rbPackagePrice.apply {
            // Queues a second assignment that runs after the view's pending work; the direct
            // assignment below sets the state at once during binding.
            post { isChecked = isSelected }
        }

        binding.rbPackagePrice.isChecked = isSelected

        /**
         * A null config or no match leaves the per-week price and description null, and the
         * package name falls back to the SKU.
         */
        val dsItemConfig: DSItemConfigs? = directStoreScreenConfig?.findItemConfigs(item)

        with(binding) {
            // Show promoted tag for first promoted items, regardless of purchase state
            tvPromoted.isVisible = isFirstPromotedItem(
                item = item,
            )
            // Set even when the tag is hidden; a missing style config gives null text.
            tvPromoted.text =
                directAdapterItemConfig?.findItemConfig(item)?.title

            tvPackageName.text = dsItemConfig?.action ?: item.displayName

            tvPurchased.run {
                isVisible = isPurchased
            }

            // Both branches set visibility, so a recycled holder never keeps the previous row's
            // hidden or shown state.
            tvPricePerUnit.apply {
                if (isPurchased) {
                    hide()
                } else {
                    show()
                    text = dsItemConfig?.pricePerWeek(item)
                }
            }

            tvPackageDescription.apply {
                if (isPurchased) {
                    hide()
                } else {
                    show()
                    val label = dsItemConfig?.formatLabel(item)
                    text = label
                }
            }
        }
    }

    /**
     * @param item current sku info
     * @return true if the item's product id contains any of the first promoted items
     */
    private fun isFirstPromotedItem(item: SkuInfo): Boolean {
        // A substring match, so a configured fragment of the product id also counts; a null config
        // or list yields false.
        val skuId = item.sku.productDetails().productId
        return directStoreScreenConfig?.firstPromotedItems?.any {
            skuId.contains(it)
        } ?: false
    }

    /**
     * Labels containing the %@ placeholder go through getFormattedPriceFromLabel with the SKU; any
     * other label, including null, is returned unchanged.
     */
    private fun DSItemConfigs.formatLabel(skuInfo: SkuInfo): String? {
        return if (label?.contains("%@") == true) {
            getFormattedPriceFromLabel(skuInfo)
        } else {
            label
        }
    }
}
