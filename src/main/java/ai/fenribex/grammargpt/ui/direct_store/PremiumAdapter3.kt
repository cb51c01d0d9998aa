/*
 * Binds store rows that show a weekly price, a trial badge and a promoted marker. Each bind looks
 * up the row's item config in the optional screen config and derives the per-week price from it
 * through pricePerWeek. When no config matches, the name falls back to the SKU's display name and
 * the price and description fields get empty text.
 */
package ai.fenribex.grammargpt.ui.direct_store

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ItemPremiumAdapter3Binding
import ai.fenribex.grammargpt.models.DirectStoreScreenConfig
import ai.fenribex.grammargpt.models.findItemConfigs
import ai.fenribex.grammargpt.models.pricePerWeek

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.views.base.BaseRecycleViewHolder

import unnamed.isHaveTrial

internal class PremiumAdapter3(
    private val directStoreScreenConfig: DirectStoreScreenConfig?
) :
    AppBaseDirectStoreAdapter<PremiumAdapter3.DirectStoreHolder>() {
    inner class DirectStoreHolder(val binding: ItemPremiumAdapter3Binding) :
        BaseRecycleViewHolder(binding.root)

    override fun getLayoutResourceId(): Int {
        return R.layout.item_premium_adapter_3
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
        holder.binding.apply {
            val itemConfig = directStoreScreenConfig?.findItemConfigs(item)
            val originalPrice = itemConfig?.pricePerWeek(item) ?: ""
            // isNullOrEmpty means an empty action also falls back to displayName, unlike a plain
            // ?: which would show the empty string.
            txtName.text = if (itemConfig?.action.isNullOrEmpty()) displayName else itemConfig?.action
            // The purchased label replaces the per-week price; without a config the price field
            // stays empty instead of showing the raw price argument.
            tvPricePerUnit.text = if (isPurchased) {
                root.resources.getString(R.string.purchased)
            } else {
                    originalPrice
            }
            tvDescription.text = itemConfig?.label ?: ""
            // Both badges get an explicit visibility on each bind so a recycled holder shows the
            // current row's state.
            tvTrial.setVisibility(if (item.isHaveTrial) View.VISIBLE else View.GONE)
            imgPromoted.setVisibility(if (isPromoted) View.VISIBLE else View.GONE)
        }
    }

    override fun onCreateViewHolder(view: View): DirectStoreHolder {
        val binding = ItemPremiumAdapter3Binding.inflate(LayoutInflater.from(view.context), view as ViewGroup, false)
        return DirectStoreHolder(binding)
    }
}
