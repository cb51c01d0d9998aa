/*
 * Binds rows of the discount store from the single DS_DISCOUNT item config. The title is the
 * config title, and the subtitle is the config subtitle used as a format string with the row's
 * price. A purchased row replaces the button label with the purchased string.
 */
package ai.fenribex.grammargpt.ui.direct_store

import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ItemPremiumDiscountBinding
import ai.fenribex.grammargpt.models.DirectAdapterItemConfig
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.views.base.BaseRecycleViewHolder
import unnamed.AdapterItemConfigProvider

class PremiumDiscountAdapter :
    AppBaseDirectStoreAdapter<PremiumDiscountAdapter.DirectStoreHolder>() {

    /**
     * Loaded once per adapter; when null, the title is set to null and the subtitle falls back to
     * the bare price.
     */
    private var config: DirectAdapterItemConfig? =
        AdapterItemConfigProvider.getAdapterItemConfig(DirectStoreStyle.DS_DISCOUNT)

    inner class DirectStoreHolder(val binding: ItemPremiumDiscountBinding) :
        BaseRecycleViewHolder(binding.root)

    override val layoutResourceId: Int
        get() = R.layout.item_premium_discount

    override fun onCreateViewHolder(view: View): DirectStoreHolder {
        val binding = ItemPremiumDiscountBinding.inflate(
            LayoutInflater.from(view.context),
            view as ViewGroup,
            false
        )
        return DirectStoreHolder(binding)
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
        val binding = holder.binding
        binding.tvTitle.text = config?.title
        // The "%s" fallback makes the subtitle the price alone; for example, "Only %s today" with
        // "$4.99" gives "Only $4.99 today", and a subtitle without a placeholder shows unchanged.
        val subTitle = config?.subTitle ?: "%s"
        binding.tvSubtitle.text = String.format(subTitle, price)
        // Only purchased rows change the button text; other rows leave it as it is.
        binding.tvButtonTitle.let {
            if (isPurchased) {
                it.text = it.resources.getString(R.string.purchased)
            }
        }

    }
}
