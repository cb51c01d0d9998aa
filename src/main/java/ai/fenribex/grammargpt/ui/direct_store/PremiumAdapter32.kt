/*
 * Binds one subscription SKU per row for the premium 3.2 direct-store style. Each bind looks up
 * the item's screen config to get the title and weekly price text, then applies the rounded
 * background and the day-trial badge. It shows a highlight label only when the item matches a
 * first-promoted entry. Item configs for this style are loaded once, at construction, and reused
 * on every bind.
 */
package ai.fenribex.grammargpt.ui.direct_store

import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ItemPremiumAdapter32Binding
import ai.fenribex.grammargpt.models.DirectAdapterItemConfig
import ai.fenribex.grammargpt.models.findItemConfig
import ai.fenribex.grammargpt.models.DirectStoreScreenConfig
import ai.fenribex.grammargpt.models.findItemConfigs
import ai.fenribex.grammargpt.models.pricePerWeek

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat

import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.views.base.BaseRecycleViewHolder

import unnamed.DirectStoreConfigs
import unnamed.GradientFactory
import unnamed.TrialChecker
import unnamed.hide
import unnamed.show

/**
 * The screen config may be null; then the title falls back to the SKU display name, the
 * description is empty unless purchased, and no highlight appears.
 */
class PremiumAdapter32(private val directStoreScreenConfig: DirectStoreScreenConfig?) :
    AppBaseDirectStoreAdapter<PremiumAdapter32.DirectStoreHolder>() {

    /**
     * Holds the per-item configs for DS_PREMIUM_3_2; null until the init block assigns it.
     */
    private var directAdapterItemConfig: List<DirectAdapterItemConfig>? = null

    inner class DirectStoreHolder(val binding: ItemPremiumAdapter32Binding) :
        BaseRecycleViewHolder(binding.root)

    override fun getLayoutResourceId(): Int {
        return R.layout.item_premium_adapter_3_2
    }

    override fun onCreateViewHolder(view: View): DirectStoreHolder {
        // The passed view must be a ViewGroup or the cast throws; attachToParent is false so the
        // list itself attaches the row.
        return DirectStoreHolder(
            ItemPremiumAdapter32Binding.inflate(
                LayoutInflater.from(view.context),
                view as ViewGroup,
                false
            )
        )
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
        val configs = directStoreScreenConfig?.findItemConfigs(item)
        // With no matching config this is an empty string, so an unpurchased row shows a blank
        // description.
        val pricePerWeek = configs?.pricePerWeek(item) ?: ""

        binding.tvTitle.text = configs?.action ?: item.displayName
        binding.tvPrice.text = price
        // A purchased item shows the purchased text in place of the weekly price.
        binding.tvDescription.text = if (isPurchased) {
            binding.root.resources.getString(R.string.purchased)
        } else {
            pricePerWeek
        }

        @ColorInt val white = ContextCompat.getColor(context, R.color.color_daynight_white)
        @ColorInt val black = ContextCompat.getColor(context, R.color.color_daynight_black)

        binding.cslRoot.background = GradientFactory.create(
            white,
            black,
            context.resources.getDimensionPixelSize(R.dimen.space_8).toFloat(),
            context.resources.getDimensionPixelSize(R.dimen.space_1)
        )

        // Visibility is set in both branches so a recycled row never keeps the previous item's
        // trial state.
        binding.dayTrialContainer.visibility = if (TrialChecker.hasDayTrial(item)) {
            View.VISIBLE
        } else {
            View.GONE
        }

        val highlight = binding.tvHighlight
        // Hidden first because rows are reused; a label shown for a promoted item would otherwise
        // stay on the next item bound here.
        highlight.hide()
        val config = directAdapterItemConfig?.findItemConfig(item)
        // Matching is by substring: a config item of "pro_weekly" matches a promoted entry
        // "weekly".
        if (config != null && directStoreScreenConfig?.firstPromotedItems != null) {
            // Show the highlight label only for items listed as first promoted
            if (directStoreScreenConfig.firstPromotedItems.any { highlightedItem ->
                    config.item?.contains(highlightedItem) == true
                }
            ) {
                @ColorInt val yellow = ContextCompat.getColor(context, R.color.goldenrod)
                binding.cslRoot.background = GradientFactory.create(
                    white,
                    black,
                    context.resources.getDimensionPixelSize(R.dimen.space_8).toFloat(),
                    context.resources.getDimensionPixelSize(R.dimen.space_1),
                )
                // The label gets its own goldenrod background with the smaller space_4 radius.
                highlight.background = GradientFactory.create(
                    yellow,
                    black,
                    context.resources.getDimensionPixelSize(R.dimen.space_4).toFloat(),
                    context.resources.getDimensionPixelSize(R.dimen.space_1),
                )
                // The label text comes from the item config's title, not from the SKU.
                highlight.text = config.title
                highlight.show()
            }
        }
    }

    fun getSkuItems(): List<SkuInfo> {
        return listItem
    }

    /**
     * This runs after the null initializer above, so the loaded configs are what onBindView sees.
     */
    init {
        directAdapterItemConfig = DirectStoreConfigs.itemsFor(DirectStoreStyle.DS_PREMIUM_3_2)
    }
}
