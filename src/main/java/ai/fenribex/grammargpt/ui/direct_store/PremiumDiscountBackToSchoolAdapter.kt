/*
 * Binds the back-to-school discount row from the DS_DISCOUNT_BACK_TO_SCHOOL item config. It turns
 * the product price into a per-week figure based on the product's period and inserts that figure
 * into the config title. It also applies black text, a cobalt-blue shadow and button background,
 * and a bold font loaded from assets. It reuses the plain discount row's layout and binding,
 * restyled in code on each bind.
 */
package ai.fenribex.grammargpt.ui.direct_store

import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ItemPremiumDiscountBinding
import ai.fenribex.grammargpt.ext.formatPrice
import ai.fenribex.grammargpt.models.DirectAdapterItemConfig
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.utils.getPriceMicros
import co.solvaza.library.views.base.BaseRecycleViewHolder
import unnamed.AdapterItemConfigProvider
import unnamed.SkuPeriodHelper

class PremiumDiscountBackToSchoolAdapter :
    AppBaseDirectStoreAdapter<PremiumDiscountBackToSchoolAdapter.DirectStoreHolder>() {

    private var config: DirectAdapterItemConfig? =
        AdapterItemConfigProvider.getAdapterItemConfig(DirectStoreStyle.DS_DISCOUNT_BACK_TO_SCHOOL)

    /**
     * Declared nested rather than inner because the holder needs no reference to the adapter.
     */
    class DirectStoreHolder(val binding: ItemPremiumDiscountBinding) :
        BaseRecycleViewHolder(binding.root)

    override val layoutResourceId: Int
        get() = R.layout.item_premium_discount

    override fun onCreateViewHolder(view: View): DirectStoreHolder {
        val binding =
            ItemPremiumDiscountBinding.inflate(
                LayoutInflater.from(view.context),
                view as ViewGroup, false
            )
        return DirectStoreHolder(binding)
    }

    override fun onBindView(
        holder: DirectStoreHolder,
        position: Int,
        item: SkuInfo, price: String, subscriptionPeriod: String,
        displayName: String, description: String, isPromoted: Boolean,
        trialDuration: String?, isPurchased: Boolean,
        isSubscriptionSkuType: Boolean, isDisabled: Boolean, isTestingMode: Boolean
    ) {
        val binding = holder.binding
        val context = binding.root.context

        val black = ContextCompat.getColor(context, R.color.black)
        val cobaltBlue = ContextCompat.getColor(context, R.color.cobalt_blue)

        binding.tvTitle.setTextColor(black)

        // MONEY
        var disCountSample = item.sku.details.getPriceMicros().div(1000000F)
        // Price micros divided by 1,000,000 give whole currency units, which are divided by rough
        // weeks per period: monthly by 4, quarterly by 12, yearly by 52. For example, a yearly
        // price of 51,990,000 micros gives 51.99, then about 1.00 per week. A weekly price, or any
        // period not matched here, is left as the full price.
        if (SkuPeriodHelper.isWeekly(item)) {
            // already a weekly price
        } else if (SkuPeriodHelper.isMonthly(item)) {
            disCountSample /= 4
        } else if (SkuPeriodHelper.isQuarterly(item)) {
            disCountSample /= 12
        } else if (SkuPeriodHelper.isYearly(item)) {
            disCountSample /= 52
        }
        // The derived per-week number is formatted together with the product's details rather than
        // shown as a raw float.
        val priceCalculated = formatPrice(
            item.sku.details,
            disCountSample
        )
        // With no config title the row shows only the formatted per-week price; otherwise that
        // price fills the title's placeholder.
        val title = config?.title ?: "%s"
        binding.tvTitle.text = String.format(title, priceCalculated)

        binding.tvSubtitle.setTextColor(black)
        binding.tvSubtitle.text = config?.subTitle

        binding.shadowButton.setShadowColor(cobaltBlue)
        binding.tvButtonTitle.setBackgroundResource(R.drawable.bg_button_cobalt_blue_radius_16)
        // The font is loaded from the asset path on every bind; createFromAsset throws if that
        // file is missing from assets.
        binding.tvButtonTitle.typeface =
            Typeface.createFromAsset(context.assets, "fonts/NotoSans-Bold.ttf")

        // As in the plain discount row, only purchased rows change the button label.
        binding.tvButtonTitle.let {
            if (isPurchased) {
                it.text = it.resources.getString(R.string.purchased)
            }
        }
    }

}
