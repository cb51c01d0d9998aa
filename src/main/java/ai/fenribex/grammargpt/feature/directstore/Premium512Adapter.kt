/*
 * Binds one store row per SkuInfo and styles it in one of two ways. Rows whose product id contains
 * the lifetime type value get a colored gradient, white text, a FontProvider typeface, title and
 * subtitle constraints re-linked to the parent, and the price folded into the subtitle. Other rows
 * get a white gradient and show the price in its own view. Row text comes from the optional screen
 * config through DirectStoreItemMapper, with SKU values as the fallback. Text sizes, texts and the
 * background are set again on every bind, so recycled holders get fresh values for those.
 */
package ai.fenribex.grammargpt.feature.directstore

import ai.fenribex.grammargpt.ui.direct_store.DirectStorePremium512Activity
import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.common.ext.hide
import ai.fenribex.grammargpt.core.directstore.base.AppBaseDirectStoreAdapter
import ai.fenribex.grammargpt.databinding.ItemPremiumAdapter512Binding
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.views.base.BaseRecycleViewHolder
import unnamed.BackgroundDrawableFactory
import unnamed.ConstraintSetHelper
import unnamed.DirectStoreItemMapper
import unnamed.DirectStoreScreenConfig
import unnamed.FontProvider
import unnamed.ScreenSizeHelper

@StabilityInferred(parameters = 0)
class Premium512Adapter(
    private val directStoreScreenConfig: DirectStoreScreenConfig?
) : AppBaseDirectStoreAdapter<Premium512Adapter.DirectStoreHolder>() {

    override fun getLayoutResourceId(): Int = R.layout.item_premium_adapter_512

    override fun onCreateViewHolder(view: View): DirectStoreHolder {
        val binding = ItemPremiumAdapter512Binding.inflate(
            LayoutInflater.from(view.context),
            view as ViewGroup,
            false
        )
        return DirectStoreHolder(binding)
    }

    /**
     * This is a substring match on the product id, so any id containing the lifetime type value
     * counts, wherever the value appears.
     */
    private fun isLifeTimeProductItem(item: SkuInfo): Boolean {
        val description = item.sku.productDetails.productId
        return description.contains(DirectStorePremium512Activity.ItemDs512DirectStoreType.ITEM_DIRECT_STORE_LIFE_TIME_TYPE.value)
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
        // This is null when there is no screen config, which makes every later itemConfig lookup
        // take its fallback.
        val itemConfig = directStoreScreenConfig?.let {
            DirectStoreItemMapper.toItemConfig(it, item)
        }

        // Text colors for the lifetime item
        val titleColor = ContextCompat.getColor(context, R.color.white)
        val subtitleColor = ContextCompat.getColor(context, R.color.white_smoke)
        // Background gradients: colored for the lifetime item, plain white otherwise
        val lifeTimeBackground = intArrayOf(
            ContextCompat.getColor(context, R.color.meadow),
            ContextCompat.getColor(context, R.color.zomp)
        )
        val whiteColor = ContextCompat.getColor(context, R.color.white)
        val defaultBackground = intArrayOf(whiteColor, whiteColor)
        val selectedColor = ContextCompat.getColor(context, R.color.zomp)

        val radius = context.resources.getDimensionPixelSize(R.dimen.space_16).toFloat()
        val strokeWidth = context.resources.getDimensionPixelSize(R.dimen.space_1)

        val isLifeTimeProduct = isLifeTimeProductItem(item)
        val isSmallScreen = ScreenSizeHelper.isSmallScreen(context)

        // Apply dynamic text size based on screen size
        val subTitleSize = if (isSmallScreen) 12f else 14f
        val priceSize = if (isSmallScreen) 16f else 20f
        // Sizes are reset on each bind, so a recycled holder drops the 16sp purchased size set
        // below. For example, a small screen gives a 12sp subtitle and a 16sp price; otherwise
        // 14sp and 20sp.
        binding.tvSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, subTitleSize)
        binding.tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, priceSize)

        // Apply layout changes based on product type
        if (isLifeTimeProduct) {
            binding.rootLayout.apply {
                // Title and subtitle are each connected to the parent through ConstraintSetHelper,
                // and only for lifetime rows; the other branch sets no constraints.
                ConstraintSetHelper.applyConstraints(this) {
                    ConstraintSetHelper.connectToParent(
                        this,
                        binding.tvTitle
                    )
                    ConstraintSetHelper.connectToParent(
                        this,
                        binding.tvSubtitle
                    )
                }
            }

            binding.tvTitle.apply {
                typeface = FontProvider.getTypeface(this.context)
                setTextColor(titleColor)
            }
            // Lifetime rows show no price view. The price appears at the start of the subtitle
            // instead, alone when the config has no description for the row.
            binding.tvPrice.hide()
            binding.tvSubtitle.apply {
                setTextColor(subtitleColor)
                // For price "$49.99" and description "pay once", the subtitle reads "$49.99, pay
                // once".
                text = itemConfig?.description?.let { "$price, $it" } ?: price
            }
        } else {
            // A null description (no config, or none for this SKU) clears any subtitle left from a
            // previous bind.
            binding.tvSubtitle.text = itemConfig?.description
        }

        // Common properties
        binding.tvTitle.text = itemConfig?.action ?: item.displayName

        // Handle purchased state
        binding.tvPrice.apply {
            // A purchased row replaces the price with the purchased string and pins it to 16sp,
            // overriding the screen-based size. Lifetime rows still receive this text even though
            // their price view was hidden above.
            if (isPurchased) {
                setText(R.string.purchased)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            } else {
                text = price
            }
        }

        // Apply background gradient based on product type
        binding.root.background = BackgroundDrawableFactory.create(
            if (isLifeTimeProduct) {
                // Lifetime rows get a meadow-to-zomp top-to-bottom gradient.
                // BackgroundDrawableFactory builds the final drawable from the gradient, the zomp
                // selected color, the space_16 radius and a null last argument.
                GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, lifeTimeBackground)
            } else {
                GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, defaultBackground)
            },
            selectedColor,
            radius,
            null
        )
    }

    inner class DirectStoreHolder(val binding: ItemPremiumAdapter512Binding) :
        BaseRecycleViewHolder(binding.root)
}
