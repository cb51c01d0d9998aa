/*
 * Binds each row of the reward-style store list, filling the title and price line from the
 * DS_REWARD item config. That config is fetched once when the adapter is created and shared by
 * every row. Of onBindView's arguments only the price and the purchase flag are used.
 */
package ai.fenribex.grammargpt.ui.direct_store

import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ItemPremiumAdapter5Binding
import ai.fenribex.grammargpt.models.DirectAdapterItemConfig

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.views.base.BaseRecycleViewHolder

import unnamed.AdapterItemConfigProvider

class Premium5Adapter : AppBaseDirectStoreAdapter<Premium5Adapter.DirectStoreHolder>() {
    /**
     * Read once at construction; if it is null, every row shows no title and the price line is the
     * bare price.
     */
    private var config: DirectAdapterItemConfig? = AdapterItemConfigProvider.getItemConfig(DirectStoreStyle.DS_REWARD)
    override fun getLayoutResourceId(): Int {
        return R.layout.item_premium_adapter_5
    }

    inner class DirectStoreHolder(val binding: ItemPremiumAdapter5Binding) : BaseRecycleViewHolder(binding.root)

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
            txtName.apply {
                text = config?.title
            }

            txtPrice.apply {
                text = if (isPurchased) {
                    resources.getString(R.string.purchased)
                } else {
                    // subTitle is a format string that takes price as its single argument, so
                    // "Only %s" with "4.99 USD" gives "Only 4.99 USD"; a subTitle with no
                    // specifier drops the price, and one that needs more arguments throws.
                    String.format(
                        config?.subTitle ?: "%s",
                        price
                    )
                }
            }
        }
    }

    override fun onCreateViewHolder(view: View): DirectStoreHolder {
        val binding = ItemPremiumAdapter5Binding.inflate(LayoutInflater.from(view.context), view as ViewGroup, false)
        return DirectStoreHolder(binding)
    }
}
