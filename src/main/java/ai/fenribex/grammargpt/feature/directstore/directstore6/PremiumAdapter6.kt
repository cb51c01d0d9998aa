/*
 * Binds one purchasable product per row of a store list and picks one of two row layouts for it. A
 * product whose id contains any first-promoted id from the screen config, and that is not yet
 * purchased, shows a struck-through doubled price, its real price and a discount tag, with a
 * per-week line. Every other product hides those three views and shows either a purchased label or
 * its per-week price. Both branches reset the label's constraints on every bind, since a holder
 * can carry layout from an earlier row.
 */
package ai.fenribex.grammargpt.feature.directstore.directstore6

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.common.ext.getFormattedCurrency
import ai.fenribex.grammargpt.core.common.ext.setVerticalPadding
import ai.fenribex.grammargpt.core.directstore.base.AppBaseDirectStoreAdapter
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.databinding.ItemPremiumDs6Binding

import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.runtime.internal.StabilityInferred

import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.utils.getPriceMicros
import co.solvaza.library.views.base.BaseRecycleViewHolder

import unnamed.AdapterItemConfig
import unnamed.DirectStoreConfigFactory
import unnamed.DirectStoreItemMapper
import unnamed.DirectStoreScreenConfig
import unnamed.FontProvider
import unnamed.ViewVisibilityHelper
import unnamed.applyConstraints
import unnamed.clearConstraints
import unnamed.clearEnd
import unnamed.connectToParent
import unnamed.setMarginEnd
import unnamed.setMarginStart

@StabilityInferred(parameters = 0)
class PremiumAdapter6(
    private val directStoreScreenConfig: DirectStoreScreenConfig?,
    private val directStoreStyle: DirectStoreStyle
) : AppBaseDirectStoreAdapter<PremiumAdapter6.DirectStoreHolder>() {

    private var directAdapterItemConfig: List<AdapterItemConfig>? =
        DirectStoreConfigFactory.getDirectAdapterItemConfig(directStoreStyle)

    /**
     * Builds a two-size text: the price at the title dimension, then a separator, then the unit
     * text at the label dimension.
     */
    private fun getFormatPricePerUnitStyle(
        context: Context,
        price: String?,
        pricePerUnit: String?,
        isBreakLine: Boolean = false,
    ): CharSequence {
        // An empty or null price gives empty text even when pricePerUnit is set, so the row shows
        // nothing there.
        return if (price.isNullOrEmpty()) {
            ""
        } else {
            // A line break puts the unit text under the price; a space keeps both on one line.
            val symbol = if (isBreakLine) "\n" else " "
            try {
                TextUtils.concat(
                    FontProvider.createSizedText(
                        context.resources.getDimensionPixelSize(R.dimen.ds6_text_size_title),
                        price,
                    ),
                    symbol,
                    FontProvider.createSizedText(
                        context.resources.getDimensionPixelSize(R.dimen.ds6_text_size_label),
                        pricePerUnit ?: "",
                    )
                )
            } catch (ex: Exception) {
                // Fallback when the dimension lookup or span creation throws: the same three parts
                // are joined without sizing.
                TextUtils.concat(
                    price,
                    symbol,
                    pricePerUnit
                )
            }

        }
    }

    /**
     * Converts the price from micros to currency units and scales it. For example, 4,990,000
     * micros with multiplier 2 becomes 9.98, formatted in the product's own currency. The division
     * is in Float, so fractions are kept.
     */
    private fun getFormatPriceWithMultiplier(item: SkuInfo, multiplier: Int): String {
        return item.sku.productDetails.let {
                sku -> sku.getFormattedCurrency(sku.getPriceMicros() * multiplier / 1000000f)
        }
    }

    inner class DirectStoreHolder(val binding: ItemPremiumDs6Binding) : BaseRecycleViewHolder(binding.root)

    /**
     * Matching is by substring, not equality: a configured id "weekly" matches the product id
     * "pro_weekly_v2". It returns false when there is no screen config or no first-promoted list.
     */
    private fun isFirstPromotedItem(item: SkuInfo): Boolean {
        val sku = item.sku.productDetails.productId
        val firstPromotedIds = directStoreScreenConfig?.firstPromotedItems
            ?: return false
        return firstPromotedIds.any {
            sku.contains(it)
        }
    }

    /**
     * Same substring rule against the second list. A match here only makes the per-unit text break
     * onto a second line.
     */
    private fun isSecondPromotedItem(item: SkuInfo): Boolean {
        val sku = item.sku.productDetails.productId
        val secondPromotedIds = directStoreScreenConfig?.secondPromotedItems
            ?: return false
        return secondPromotedIds.any {
            sku.contains(it)
        }
    }

    override fun getLayoutResourceId(): Int = R.layout.item_premium_ds_6

    /**
     * The view is cast to ViewGroup and used as the parent for inflation. attachToRoot is false,
     * so the list itself attaches the row.
     */
    override fun onCreateViewHolder(view: View): DirectStoreHolder {
        val binding = ItemPremiumDs6Binding.inflate(LayoutInflater.from(view.context), view as ViewGroup, false)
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
        isTestingMode: Boolean,
    ): Unit = with(holder.binding) {
        val context = root.context
        // This is null when there is no screen config or the mapper finds no entry. The label then
        // falls back to the product's display name, and the per-week price and its unit become
        // empty.
        val itemConfig = directStoreScreenConfig?.let { DirectStoreItemMapper.findItemConfig(it, item) }
        tvPricePackage.text = itemConfig?.action ?: item.displayName

        // A purchased product never gets the discount layout, even if it is first-promoted.
        if (isFirstPromotedItem(item) && !isPurchased) {
            ViewVisibilityHelper.show(listOf(tvStrikePrice, tvPrice, tvTagPercentageOff))
            containerLayout.applyConstraints {
                clearConstraints(tvPricePackage)
                connectToParent(
                    tvPricePackage,
                )
                setMarginStart(
                    tvPricePackage,
                    context.resources.getDimensionPixelSize(R.dimen.ds6_offset_small_horizontal),
                )
            }

            // The struck-through "original" price is twice the real price, so a 4.99 product shows
            // 9.98 crossed out next to 4.99.
            tvStrikePrice.apply {
                paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
                text = getFormatPriceWithMultiplier(item, 2)
            }
            tvPrice.text = getFormatPriceWithMultiplier(item, 1)
            // The per-week line stays on one line in this branch.
            tvPricePerUnit.text = getFormatPricePerUnitStyle(
                context,
                itemConfig?.let { DirectStoreItemMapper.pricePerWeek(it, item) },
                itemConfig?.description,
                false,
            )
        } else {
            // These views are hidden on every bind in this branch so a recycled discount row does
            // not show stale prices.
            ViewVisibilityHelper.hide(listOf(tvStrikePrice, tvPrice, tvTagPercentageOff))

            containerLayout.applyConstraints {
                clearConstraints(tvPricePackage)
                connectToParent(
                    tvPricePackage,
                )

                // Margin start
                setMarginStart(
                    tvPricePackage,
                    context.resources.getDimensionPixelSize(R.dimen.ds6_offset_small_horizontal),
                )

                clearEnd(tvPricePackage)

                // The per-unit text gets the same reset, with an end margin of the same size, so
                // it sits on the opposite side from the label.
                tvPricePerUnit.run {
                    clearConstraints(tvPricePerUnit)
                    connectToParent(
                        tvPricePerUnit,
                    )
                    // Margin end
                    setMarginEnd(
                        tvPricePerUnit,
                        context.resources.getDimensionPixelSize(R.dimen.ds6_offset_small_horizontal),
                    )

                    clearEnd(tvPricePerUnit)
                }
            }

            tvPricePackage.setVerticalPadding(
                context.resources.getDimensionPixelSize(R.dimen.space_8),
                0,
            )

            val isSecondPromotedItem = isSecondPromotedItem(item)
            tvPricePerUnit.apply {
                gravity = Gravity.END
                // A purchased product replaces the price with the purchased string. No per-week
                // price is shown.
                text = if (isPurchased) {
                    resources.getString(R.string.purchased)
                } else {
                    getFormatPricePerUnitStyle(
                        this.context,
                        itemConfig?.let { DirectStoreItemMapper.pricePerWeek(it, item) },
                        itemConfig?.description,
                        isSecondPromotedItem,
                    )
                }
            }
        }
    }
}
