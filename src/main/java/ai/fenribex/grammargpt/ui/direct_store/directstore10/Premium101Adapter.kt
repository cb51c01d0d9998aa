/*
 * Renders purchasable subscription items as selectable cards, with a highlighted background, an
 * optional top label, a name, a weekly or period price and a billing line. The reference item in
 * listItem sets a notional full price for monthly, quarterly and yearly items, and each item's
 * real price is measured against it to get a rounded-up percentage for the top label. Selection is
 * a single stored position, changed through setSelected, which rebinds every row so only one card
 * shows as selected.
 */
package ai.fenribex.grammargpt.ui.direct_store.directstore10

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ItemPremiumAdapter101Binding
import ai.fenribex.grammargpt.ext.getContextColor
import ai.fenribex.grammargpt.models.DirectAdapterItemConfig
import ai.fenribex.grammargpt.models.DirectStoreScreenConfig
import ai.fenribex.grammargpt.models.findItemConfigs
import ai.fenribex.grammargpt.models.getFormattedPricePerWeek
import ai.fenribex.grammargpt.ui.direct_store.AppBaseDirectStoreAdapter
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.utils.getPriceMicros
import co.solvaza.library.views.base.BaseRecycleViewHolder

import kotlin.math.ceil

import unnamed.AdapterItemConfigProvider
import unnamed.SkuPeriodHelper

class Premium101Adapter(
    private val context: Context,
    private val directStoreScreenConfig: DirectStoreScreenConfig?,
    directStoreStyle: DirectStoreStyle,
) :
    AppBaseDirectStoreAdapter<Premium101Adapter.DirectStoreHolder>() {
    /**
     * Starts at UNSELECTED_POSITION (-1), which no adapter position equals, so no card is
     * highlighted until setSelected is called.
     */
    private var selectedPosition = UNSELECTED_POSITION
    private var directAdapterItemConfig: List<DirectAdapterItemConfig>? = AdapterItemConfigProvider.instance.getConfigs(directStoreStyle)

    private fun isFirstPromotedItem(item: SkuInfo): Boolean {
        val itemId = item.sku.productDetails().productId
        // Matches by substring, so an entry such as "yearly" counts for any product id containing
        // it; with no screen config or no list, the result is false.
        directStoreScreenConfig?.firstPromotedItems?.forEach {
            if (itemId.contains(it)) {
                return true
            }
        }
        return false
    }

    private fun percentageDiscount(item: SkuInfo): String? {
        val originalPrice = strikePrice(item) ?: return null
        val discountedPrice = savePrice(item) ?: return null
        // Worked example: strike 130.0 and saving 90.01 give 69.24, which ceil turns into "70".
        val percent = (discountedPrice / originalPrice) * 100
        return ceil(percent).toInt().toString()
    }

    private fun savePrice(item: SkuInfo): Float? {
        return strikePrice(item)?.let {
            // Billing price micros are converted to currency units by dividing by one million, so
            // 39_990_000 becomes 39.99.
            val subItemPrice = getPriceMicros(item.sku.productDetails()) / 1000000f
            val percent = it - subItemPrice
            // A negative difference means the item costs more than its notional price, so no
            // saving and no discount label are shown.
            if (percent < 0) {
                return null
            }
            percent
        }
    }

    private fun strikePrice(item: SkuInfo): Float? {
        // Without a reference item in the current list, every strike price, saving and discount is
        // null.
        val referenceItem = listItem.firstOrNull { SkuPeriodHelper.isReferenceSku(it) } ?: return  null
        val referencePeriodValue = getPriceMicros(referenceItem.sku.productDetails()) / 1000000f
        // The reference price is scaled by 4 for monthly, 52 for yearly and 12 for quarterly; with
        // a reference price of 2.50 these give 10.0, 130.0 and 30.0, and any other period returns
        // null.
        val fakePrice = if (SkuPeriodHelper.isMonthly(item)) {
            referencePeriodValue * 4.toFloat()
        } else if (SkuPeriodHelper.isYearly(item)) {
            referencePeriodValue * 52.toFloat()
        } else if (SkuPeriodHelper.isQuarterly(item)) {
            referencePeriodValue * 3.toFloat() * 4.toFloat()
        } else {
            return null
        }
        return fakePrice
    }

    override fun getLayoutResourceId(): Int {
        return R.layout.item_premium_adapter_101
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
        val isSelected = position == selectedPosition
        val binding = holder.binding
        val context = binding.root.context
        val configs = directStoreScreenConfig?.findItemConfigs(item)
        //changed background
        val background = if (isSelected) {
            ContextCompat.getDrawable(context, R.drawable.bg_item_ds10_1_selected)
        } else {
            ContextCompat.getDrawable(context, R.drawable.bg_item_ds10_1_unselected)
        }
        binding.root.background = background

        //changed top label
        val tvTopLabel = binding.tvTopLabel
        val isFirstPromotedItem = isFirstPromotedItem(item)
        val timeDiscount = percentageDiscount(item)
        val isLifeTime = SkuPeriodHelper.isSpecialOffer(item)
        // The label appears when any of the three conditions holds; the text below checks them in
        // the order purchased, special offer, then discount.
        val isTopLabelVisible = isFirstPromotedItem || isLifeTime || isPurchased
        tvTopLabel.isVisible = isTopLabelVisible
        if (isTopLabelVisible) {
            tvTopLabel.setTextColor(
                context.getContextColor(
                    if (isSelected) R.color.white else R.color.black_30
                )
            )
            tvTopLabel.background.setTint(
                context.getContextColor(
                    if (isSelected)
                        R.color.accent_blue
                    else
                        R.color.black_10
                )
            )

            val label = if (isPurchased) {
                context.getString(R.string.purchased)
            } else if (isLifeTime) {
                // Special offers show the config label, falling back to its description, and show
                // nothing if both are null.
                configs?.label ?: configs?.description
            } else {
                // A first-promoted item with no computable discount keeps a visible but empty
                // label.
                if (isFirstPromotedItem && timeDiscount != null) {
                    "$timeDiscount% " + context.getString(R.string.off).uppercase()
                } else {
                    ""
                }
            }
            tvTopLabel.setText(label)
        }
        val packageName = binding.tvPackageName
        // Configured action text takes precedence over the billing display name.
        packageName.text = configs?.action ?: item.displayName

        val packagePriceReference = configs?.getFormattedPricePerWeek(item)
        val packagePrice = binding.tvPrice
        // When the config gives a per-week price, a weekly suffix is added; otherwise the
        // formatted period is shown instead.
        packagePrice.text = if (packagePriceReference != null) {
            packagePriceReference + this.context.getString(R.string.per_slash_week)
        } else {
            SkuPeriodHelper.formatPeriod(item)
        }

        val packageReference = binding.tvPeriod
        packageReference.text = this.context.getString(
            R.string.billed_as_one_payment_of,
            SkuPeriodHelper.formatPeriod(item)
        )
    }

    override fun onCreateViewHolder(view: View): DirectStoreHolder {
        val inflater = LayoutInflater.from(view.context)
        // The passed view must be a ViewGroup, as it is used as the inflation parent; attachToRoot
        // is false so the adapter attaches the row itself.
        val binding = ItemPremiumAdapter101Binding.inflate(inflater, view as ViewGroup, false)
        return Premium101Adapter.DirectStoreHolder(binding)
    }

    fun getSkuItems(): List<SkuInfo> {
        return listItem;
    }

    fun setSelected(position: Int) {
        selectedPosition = position
        // A full rebind is used so the previously selected card also redraws with the unselected
        // background and label colours.
        notifyDataSetChanged()
    }

    class DirectStoreHolder(val binding: ItemPremiumAdapter101Binding) :
        BaseRecycleViewHolder(binding.root)

    companion object {
        const val UNSELECTED_POSITION = -1
    }
}
