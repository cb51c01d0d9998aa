/*
 * Renders one SKU row of a premium purchase list through a binding for item_premium_adapter_3. Row
 * text comes from purchaseHelper's matching config when one exists. When purchaseHelper is null or
 * has no match, the name falls back to displayName and the price and description to empty strings.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ItemPremiumAdapter3Binding
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import co.solvaza.library.objects.SkuInfo

class PremiumSkuAdapter3(
    val purchaseHelper: DirectStoreScreenConfig?
) : BaseSkuAdapter() {
    override fun getLayoutId(): Int {
        return R.layout.item_premium_adapter_3
    }

    /**
     * Inflates with attachToRoot false, leaving attachment to the list; parent must be a ViewGroup
     * or the cast throws.
     */
    override fun createViewHolder(parent: View): RecyclerHolder {
        val binding =
            ItemPremiumAdapter3Binding.bind(
                LayoutInflater.from(parent.context)
                    .inflate(
                        R.layout.item_premium_adapter_3,
                        parent as ViewGroup,
                        false
                    )
            )
        return PremiumAdapterViewHolder(binding)
    }

    override fun bindViewHolder(
        holder: RecyclerHolder,
        position: Int,
        item: SkuInfo,
        price: String,
        subscriptionPeriod: String,
        displayName: String,
        description: String,
        isPromoted: Boolean,
        premiumUsers: String?,
        isPurchased: Boolean,
        subscriptionPostion: Boolean,
        totalValue: Boolean,
    ) {
        val premiumAdapterViewHolder = holder as PremiumAdapterViewHolder
        val binding = premiumAdapterViewHolder.binding
        val priceInfo = purchaseHelper?.findSkuConfig(item)
        val priceText = priceInfo?.formatPrice(item) ?: ""

        with(binding) {
            val title = priceInfo?.title
            // An empty config title counts as missing, so displayName is shown.
            txtName.text = if (title?.isNotEmpty() == true) title else displayName
            // A purchased SKU shows the purchased label instead of its price.
            tvPricePerUnit.text = if (isPurchased) root.resources.getString(R.string.purchased) else priceText
            tvDescription.text = priceInfo?.description ?: ""
            // The trial badge depends only on isWeeklyTrialSku, not on isPurchased.
            tvTrial.visibility = if (isWeeklyTrialSku(item)) View.VISIBLE else View.GONE
            imgPromoted.visibility = if (isPromoted) View.VISIBLE else View.GONE
        }
    }
}
