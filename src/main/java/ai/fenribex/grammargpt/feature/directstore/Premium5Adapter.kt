/*
 * Binds reward-style store rows whose title and price template come from one adapter-wide config
 * built from DirectStoreStyle.DS_REWARD rather than from the SKU. Only the price string and the
 * purchased flag are taken from each row.
 */
package ai.fenribex.grammargpt.feature.directstore

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.directstore.base.AppBaseDirectStoreAdapter
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.databinding.ItemPremiumAdapter5Binding
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.views.base.BaseRecycleViewHolder
import unnamed.AdapterItemConfig
import unnamed.DirectStoreConfigFactory

@StabilityInferred(parameters = 0)
class Premium5Adapter :
    AppBaseDirectStoreAdapter<Premium5Adapter.DirectStoreHolder>() {

    override fun getLayoutResourceId(): Int = R.layout.item_premium_adapter_5

    override fun onCreateViewHolder(view: View): DirectStoreHolder {
        val binding = ItemPremiumAdapter5Binding.inflate(
            LayoutInflater.from(view.context),
            view as ViewGroup,
            false
        )
        return DirectStoreHolder(binding)
    }

    /**
     * The config is built once when the adapter is constructed and shared by all rows. A null
     * config leaves names blank and shows the bare price.
     */
    private var config: AdapterItemConfig? = DirectStoreConfigFactory.createConfig(DirectStoreStyle.DS_REWARD)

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
        with(holder.binding) {
            txtName.text = config?.title
            txtPrice.text = if (isPurchased) {
                txtPrice.resources.getString(R.string.purchased)
            } else {
                // The subtitle acts as a format pattern with the price as its only argument. For
                // example, "%s per month" with "$4.99" gives "$4.99 per month", while the "%s"
                // fallback yields the price alone.
                String.format(config?.subTitle ?: "%s", price)
            }
        }
    }

    inner class DirectStoreHolder(val binding: ItemPremiumAdapter5Binding) :
        BaseRecycleViewHolder(binding.root)
}
