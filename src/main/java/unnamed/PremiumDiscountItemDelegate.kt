/*
 * Adapter delegate for the discount premium row. It inflates the row's binding and fills the title
 * and subtitle from discountInfo. Because discountInfo is a mutable property read at bind time, it
 * should be set before rows bind; if it is null, the title is empty and the subtitle shows just
 * the price.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ItemPremiumDiscountBinding
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import co.solvaza.library.objects.SkuInfo

class PremiumDiscountItemDelegate : BaseSkuAdapter() {
    var discountInfo: DirectAdapterItemConfig? = null

    override val layoutId: Int
        get() = R.layout.item_premium_discount

    /**
     * The passed view is cast to ViewGroup and used only as the layout parent, without attaching.
     * A non-ViewGroup throws ClassCastException.
     */
    override fun createViewHolder(view: View): RecyclerHolder {
        return PremiumDiscountViewHolder(
            ItemPremiumDiscountBinding.bind(
                LayoutInflater.from(view.context).inflate(
                    R.layout.item_premium_discount,
                    view as ViewGroup,
                    false
                )
            )
        )
    }

    override fun bindViewHolder(
        holder: RecyclerHolder,
        selectionPosition: Int,
        item: SkuInfo,
        price: String,
        subscriptionPeriod: String,
        displayName: String,
        description: String,
        isTrialEnabled: Boolean,
        trialDescription: String?,
        isInVestingSkuProductId: Boolean,
        isMonetizationFlowEnable: Boolean,
        isSelected: Boolean
    ) {
        val h = holder as PremiumDiscountViewHolder
        h.binding.apply {
            title.text = discountInfo?.title
            // subTitle is a format pattern that receives the price; for example, "Only %s" with
            // "4.99" gives "Only 4.99". With no pattern, "%s" yields the price alone.
            subtitle.text = String.format(discountInfo?.subTitle ?: "%s", price)
            // buttonTitle is changed only when the SKU is flagged with isInVestingSkuProductId.
            if (isInVestingSkuProductId) {
                buttonTitle.text = buttonTitle.resources.getString(R.string.purchased)
            }
        }
    }
}
