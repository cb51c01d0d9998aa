/*
 * Fills a single discount offer row: a title and a price subtitle from one style config, and a
 * button label that changes once the plan is bought. The config for the DS_DISCOUNT style is
 * fetched once at construction and shared by every row this adapter binds.
 */
package ai.fenribex.grammargpt.feature.directstore

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.directstore.base.AppBaseDirectStoreAdapter
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.databinding.ItemPremiumDiscountBinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.views.base.BaseRecycleViewHolder

import unnamed.AdapterItemConfig
import unnamed.DirectStoreConfigFactory

class PremiumDiscountAdapter : AppBaseDirectStoreAdapter<PremiumDiscountAdapter.DirectStoreHolder>() {
    override fun getLayoutResourceId() = R.layout.item_premium_discount

    /**
     * When this is null, the title is set to null and the subtitle falls back to the bare price.
     */
    private var config: AdapterItemConfig? = DirectStoreConfigFactory.getStyleConfig(DirectStoreStyle.DS_DISCOUNT)

    inner class DirectStoreHolder(val binding: ItemPremiumDiscountBinding) : BaseRecycleViewHolder(binding.root)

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
        
        // The subtitle is a format pattern with a %s slot for the price. For example, "Only %s
        // today" with "$4.99" gives "Only $4.99 today". A pattern with more placeholders than the
        // one argument makes String.format throw MissingFormatArgumentException.
        binding.tvSubtitle.text = String.format(
            config?.subTitle ?: "%s",
            price
        )
        
        // Only the purchased case writes the button text. Otherwise the text is left as it is.
        if (isPurchased) {
            binding.tvButtonTitle.text = binding.tvButtonTitle.resources.getString(R.string.purchased)
        }
    }

    /**
     * The view must be a ViewGroup for the cast to succeed. It serves as the parent for layout
     * params, and attachToRoot stays false.
     */
    override fun onCreateViewHolder(view: View): DirectStoreHolder =
        ItemPremiumDiscountBinding.inflate(LayoutInflater.from(view.context), view as ViewGroup, false)
            .run { DirectStoreHolder(this) }
}
