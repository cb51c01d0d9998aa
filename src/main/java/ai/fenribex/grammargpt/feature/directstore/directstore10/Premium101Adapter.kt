/*
 * Shows SKUs as package rows, of which one position at a time can be highlighted. Each row's
 * labels come from the item config that DirectStoreItemMapper finds in the optional screen config.
 * A top label marks purchased, special-offer or first-promoted SKUs. For first-promoted SKUs, the
 * label shows a discount against the first weekly SKU in the list, paid over the same period. The
 * main price is per-week when a config exists, while the period line shows the full formatted
 * price.
 */
package ai.fenribex.grammargpt.feature.directstore.directstore10

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.directstore.base.AppBaseDirectStoreAdapter
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.databinding.ItemPremiumAdapter101Binding

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat

import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.utils.getPriceMicros
import co.solvaza.library.views.base.BaseRecycleViewHolder

import kotlin.math.ceil

import unnamed.AdapterItemConfig
import unnamed.DirectStoreConfigFactory
import unnamed.DirectStoreItemMapper
import unnamed.DirectStoreScreenConfig
import unnamed.PromotionChecker

@StabilityInferred(parameters = 0)
open class Premium101Adapter(
    val context: Context,
    val directStoreScreenConfig: DirectStoreScreenConfig?,
    directStoreStyle: DirectStoreStyle,
) : AppBaseDirectStoreAdapter<Premium101Adapter.DirectStoreHolder>() {

    private var directAdapterItemConfig: List<AdapterItemConfig>? =
        DirectStoreConfigFactory.adapterItemConfigsOf(directStoreStyle)
    /**
     * -1 matches no adapter position, so no row is highlighted until setSelected is called.
     */
    private var selectedPosition = UNSELECTED_POSITION

    fun getSkuItems(): List<SkuInfo>{
        return this.listItem
    }
    fun setSelected(position: Int){
        this.selectedPosition = position
        // Redraws every row, so the previously selected row also loses its highlight.
        notifyDataSetChanged()
    }

    override fun getLayoutResourceId(): Int = R.layout.item_premium_adapter_101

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
        val selected = position == selectedPosition
        val binding = holder.binding
        val context = binding.root.context
        val config = if (directStoreScreenConfig != null) DirectStoreItemMapper.findItemConfig(directStoreScreenConfig, item) else null
        binding.root.background = ContextCompat.getDrawable(context, if (selected) R.drawable.bg_item_ds10_1_selected else R.drawable.bg_item_ds10_1_unselected)
        with(binding.tvTopLabel) {
            val discount = percentageDiscount(item)
            val first = isFirstPromotedItem(item)
            val specialOffer = PromotionChecker.isSpecialOffer(item)
            // Label text priority: first the purchased string, then the special offer's label or
            // description, then "N% OFF" for a first-promoted SKU with a known discount. A
            // first-promoted SKU without a discount gets a visible but empty label.
            visibility = if (first || specialOffer || isPurchased) View.VISIBLE else View.GONE
            if (visibility == View.VISIBLE) {
                this.setTextColor(ContextCompat.getColor(context, if (selected) R.color.white else R.color.black_30))
                this.background.setTint(ContextCompat.getColor(context, if (selected) R.color.accent_blue else R.color.black_10))
                if (isPurchased){
                    text = context.getString(R.string.purchased)
                }else {
                    text = if (specialOffer) {
                        config?.label ?: config?.description
                    } else {
                        if (first && discount != null) {
                            "$discount% ${context.getString(R.string.off).uppercase()}"
                        } else {
                            ""
                        }
                    }
                }
            }
        }
        binding.tvPackageName.text = config?.action ?: item.displayName
        // Without a config there is no weekly price, and formatPrice falls back to the full
        // formatted price.
        val finalPrice = if (config != null) DirectStoreItemMapper.pricePerWeek(config, item) else null
        binding.tvPrice.text = formatPrice(item, finalPrice)
        binding.tvPeriod.text = this.context.getString(R.string.billed_as_one_payment_of, PromotionChecker.formattedPrice(item))

    }

    /**
     * Open so subclasses can change the rendering; a non-null weekly price gets the per-week
     * suffix appended.
     */
    open fun formatPrice(item: SkuInfo, pricePerWeek: String?): String {
        val context = this.context
        return if(pricePerWeek != null){
            pricePerWeek + context.getString(R.string.per_slash_week)
        }else {
            PromotionChecker.formattedPrice(item)
        }
    }

    override fun onCreateViewHolder(view: View): DirectStoreHolder {
        val binding = ItemPremiumAdapter101Binding.inflate(
            LayoutInflater.from(view.context),
            view as ViewGroup,
            false
        )
        return DirectStoreHolder(binding)
    }

    /**
     * With a weekly SKU at 4.00, a monthly SKU at 12.00 has a strike price of 16.00 and saves
     * 4.00, so 4 / 16 * 100 = 25 gives "25". ceil rounds any fraction up, and the result is null
     * when either value is unknown.
     */
    private fun percentageDiscount(item: SkuInfo): String? {
        val strikePrice = strikePrice(item) ?: return null
        val savePrice = savePrice(item) ?: return null
        val amount = savePrice / strikePrice * 100
        return ceil(amount).toInt().toString()
    }

    /**
     * Null when the SKU costs more than its weekly equivalent, so no negative discount appears; an
     * equal price gives 0.
     */
    private fun savePrice(item: SkuInfo): Float? {
        val strikePrice = strikePrice(item) ?: return null
        val price = (item.sku.productDetails.getPriceMicros() / 1_000_000f)
        val savePrice = strikePrice - price
        return if (savePrice < 0f) {
            null
        } else {
            savePrice
        }
    }

    // Price of the package if it were paid weekly, based on the first weekly item in the list
    private fun strikePrice(item: SkuInfo): Float? {
        // Scans the current list on each call. The result is null when the list has no weekly SKU,
        // or when the item is not monthly, yearly or quarterly, which includes a weekly item. A
        // quarter counts as 12 weekly payments.
        return this.listItem
            .firstOrNull { PromotionChecker.isWeekly(it) }
            ?.let {
                val price1 = it.sku.productDetails.getPriceMicros() / 1_000_000f
                if (PromotionChecker.isMonthly(item)) {
                    price1 * 4
                } else if (PromotionChecker.isYearly(item)) {
                    price1 * 52
                } else if (PromotionChecker.isQuarterly(item)) {
                    price1 * 12
                } else {
                    null
                }
            }
    }


    private fun isFirstPromotedItem(item: SkuInfo): Boolean {
        val id = item.sku.productDetails.productId
        // True when the product id contains any configured entry as a substring; a null screen
        // config or list gives false.
        return directStoreScreenConfig?.firstPromotedItems?.any { id.contains(it) } ?: false
    }

    @StabilityInferred(parameters = 0)
    class DirectStoreHolder(val binding: ItemPremiumAdapter101Binding) :
        BaseRecycleViewHolder(binding.root)

    companion object {
        const val UNSELECTED_POSITION = -1
    }
}
