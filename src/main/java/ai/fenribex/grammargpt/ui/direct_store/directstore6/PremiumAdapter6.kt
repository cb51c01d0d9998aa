/*
 * Binds SKU rows for the premium 6 store styles, with the style chosen by the caller. onBindView
 * picks one of two row layouts at bind time. A first-promoted item that is not yet purchased shows
 * a struck-through doubled price, its real price and a percentage tag, with the title pinned to
 * the top. Every other item hides those views and centres the title and per-unit price vertically.
 * Both branches rewrite the title's constraints, so a recycled holder does not carry the other
 * layout over. Per-unit texts are built as sized spans by getFormatPricePerUnitStyle.
 */
package ai.fenribex.grammargpt.ui.direct_store.directstore6

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ItemPremiumDs6Binding
import ai.fenribex.grammargpt.ext.formatPrice
import ai.fenribex.grammargpt.ext.setMarginEndBottom
import ai.fenribex.grammargpt.models.DirectAdapterItemConfig
import ai.fenribex.grammargpt.models.DirectStoreScreenConfig
import ai.fenribex.grammargpt.models.findItemConfigs
import ai.fenribex.grammargpt.models.getFormattedPricePerWeek
import ai.fenribex.grammargpt.ui.direct_store.AppBaseDirectStoreAdapter
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.utils.getPriceAmountMicros
import co.solvaza.library.views.base.BaseRecycleViewHolder
import unnamed.AdapterItemConfigProvider
import unnamed.FontProvider
import unnamed.applyConstraint
import unnamed.centerVerticallyInParent
import unnamed.clearConstraints
import unnamed.connectTopToParent
import unnamed.hide
import unnamed.setMarginEnd
import unnamed.setMarginStart
import unnamed.show

class PremiumAdapter6(
    private val directStoreScreenConfig: DirectStoreScreenConfig?,
    private val directStoreStyle: DirectStoreStyle
) : AppBaseDirectStoreAdapter<PremiumAdapter6.DirectStoreHolder>() {
    private var directAdapterItemConfig: List<DirectAdapterItemConfig>? =
        AdapterItemConfigProvider.getAdapterItemConfigs(directStoreStyle)

    override fun onCreateViewHolder(view: View): DirectStoreHolder {
        val binding = ItemPremiumDs6Binding.inflate(
            LayoutInflater.from(view.context),
            view as ViewGroup,
            false
        )
        return DirectStoreHolder(binding)
    }

    override val layoutResourceId: Int
        get() = R.layout.item_premium_ds_6

    /**
     * Builds the price in the title text size, then a separator, then the unit in the label text
     * size. The separator is a newline when isBreakLine is set and a space otherwise. A null or
     * empty price gives an empty result, so a unit is never shown alone, and a null unit becomes
     * an empty string. If building the sized spans throws, the same three parts are joined without
     * sizing.
     */
    private fun getFormatPricePerUnitStyle(
        context: Context,
        price: String?,
        perUnit: String?,
        isBreakLine: Boolean = false
    ): CharSequence {
        if (price.isNullOrEmpty()) {
            return ""
        }
        val separator = if (isBreakLine) {
            "\n"
        } else {
            " "
        }
        return try {
            TextUtils.concat(
                FontProvider.applyTextSize(
                    context.resources.getDimensionPixelSize(R.dimen.ds6_text_size_title),
                    price
                ),
                separator,
                FontProvider.applyTextSize(
                    context.resources.getDimensionPixelSize(R.dimen.ds6_text_size_label),
                    perUnit ?: ""
                )
            )
        } catch (ex: Exception) {
            TextUtils.concat(
                price,
                separator,
                perUnit
            )
        }
    }

    /**
     * Scales the store price, given in micros, before formatting it. For example, 4_990_000 micros
     * with multiplier 2 gives 9_980_000 / 1_000_000 = 9.98.
     */
    private fun SkuInfo.getFormatPriceWithMultiplier(multiplier: Int): String {
        val skuDetail = sku.getProductDetails()
        val price = skuDetail.getPriceAmountMicros()
        return skuDetail.formatPrice(price * multiplier / 1_000_000.0f)
    }

    /**
     * Suffix match against firstPromotedItems. The return inside the inline forEach exits this
     * function on the first hit, and a null config or list gives false.
     */
    private fun isFirstPromotedItem(item: SkuInfo): Boolean {
        val sku = item.sku.getProductDetails().productId
        directStoreScreenConfig?.firstPromotedItems?.forEach { id ->
            if (sku.endsWith(id)) {
                return true
            }
        }
        return false
    }

    /**
     * Same suffix match against secondPromotedItems; this only decides whether the per-unit text
     * breaks onto a second line.
     */
    private fun isSecondPromotedItem(item: SkuInfo): Boolean {
        val sku = item.sku.getProductDetails().productId
        directStoreScreenConfig?.secondPromotedItems?.forEach { id ->
            if (sku.endsWith(id)) {
                return true
            }
        }
        return false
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
        val context = binding.root.context
        binding.apply {
            // Binding data from config
            val itemConfig = directStoreScreenConfig?.findItemConfigs(item)
            tvPricePackage.text = itemConfig?.action ?: item.displayName
            // The promoted layout is used only while the item is unpurchased; a purchased
            // first-promoted item takes the plain branch and shows the purchased text.
            if (isFirstPromotedItem(item) && !isPurchased) {
                listOf(tvStrikePrice, tvPrice, tvTagPercentageOff).show()
                // Drops the title's earlier constraints, then attaches it to the parent's top with
                // the small start margin so the price views fit beneath it.
                itemPremiumDs6Root.applyConstraint {
                    clearConstraints(tvPricePackage)
                    connectTopToParent(tvPricePackage)
                    setMarginStart(
                        tvPricePackage,
                        context.resources.getDimensionPixelSize(R.dimen.ds6_offset_small_horizontal)
                    )
                }

                tvStrikePrice.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
                // The doubled price is shown struck through beside the real price at multiplier 1.
                tvStrikePrice.text = item.getFormatPriceWithMultiplier(2)
                tvPrice.text = item.getFormatPriceWithMultiplier(1)
                // In this branch the per-unit text always stays on one line.
                tvPricePerUnit.text = getFormatPricePerUnitStyle(
                    context,
                    price = itemConfig?.getFormattedPricePerWeek(item),
                    perUnit = itemConfig?.description,
                    isBreakLine = false
                )
            } else {
                // Hides the promotion views and re-centres the title, which undoes any top pinning
                // left on a recycled holder.
                listOf(tvStrikePrice, tvPrice, tvTagPercentageOff).hide()
                itemPremiumDs6Root.applyConstraint {
                    clearConstraints(tvPricePackage)
                    setMarginStart(
                        tvPricePackage,
                        context.resources.getDimensionPixelSize(R.dimen.ds6_offset_small_horizontal)
                    )
                    centerVerticallyInParent(tvPricePackage)

                    // The per-unit text is also re-anchored, with an end margin and vertical
                    // centring, so it sits opposite the title.
                    clearConstraints(tvPricePerUnit)
                    setMarginEnd(
                        tvPricePerUnit,
                        context.resources.getDimensionPixelSize(R.dimen.ds6_offset_small_horizontal)
                    )
                    centerVerticallyInParent(tvPricePerUnit)
                }
                tvPricePackage.setMarginEndBottom(context.resources.getDimensionPixelSize(R.dimen.space_8), 0)
                tvPricePerUnit.apply {
                    // A second-promoted item breaks its price and unit onto two lines,
                    // right-aligned by the END gravity.
                    val isPromotedItem = isSecondPromotedItem(item)
                    gravity = Gravity.END
                    text = when {
                        isPurchased -> {
                            resources.getString(R.string.purchased)
                        }
                        else -> {
                            getFormatPricePerUnitStyle(
                                this.context,
                                price = itemConfig?.getFormattedPricePerWeek(item),
                                perUnit = itemConfig?.description,
                                isBreakLine = isPromotedItem
                            )
                        }
                    }
                }
            }
        }
    }

    inner class DirectStoreHolder(val binding: ItemPremiumDs6Binding) :
        BaseRecycleViewHolder(binding.root)
}
