/*
 * Binds one store row per SkuInfo into the item_premium_adapter_512 layout. On each bind,
 * onBindView looks up the row's config in the optional screen config and scales the subtitle and
 * price text to the screen size. It then branches on whether the product id marks the row as the
 * lifetime item: that row gets the reworked title and subtitle layout and a colored gradient, and
 * other rows get a flat white one. The screen config is only read, and onCreateViewHolder supplies
 * the holder whose binding onBindView fills.
 */
package ai.fenribex.grammargpt.ui.direct_store

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ItemPremiumAdapter512Binding
import ai.fenribex.grammargpt.ext.gone
import ai.fenribex.grammargpt.models.DirectStoreScreenConfig
import ai.fenribex.grammargpt.models.findItemConfigs

import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.views.base.BaseRecycleViewHolder

import unnamed.BackgroundDrawables
import unnamed.DeviceScreenUtils
import unnamed.FontProvider
import unnamed.applyConstraint
import unnamed.clearConstraints

/**
 * directStoreScreenConfig may be null; then every row falls back to SKU data, so the title is
 * item.displayName and the subtitle is empty text, or the bare price on the lifetime row.
 */
internal class Premium512Adapter(
    private val directStoreScreenConfig: DirectStoreScreenConfig?
) :
    AppBaseDirectStoreAdapter<Premium512Adapter.DirectStoreHolder>() {

    /**
     * Plain substring test on the product id, so any id that contains the lifetime type value
     * anywhere counts, not only an exact match.
     */
    private fun SkuInfo.isLifeTimeProductItem(): Boolean {
        return sku.productDetails.productId.contains(
            DirectStorePremium512Activity.ItemDs512DirectStoreType.ITEM_DIRECT_STORE_LIFE_TIME_TYPE.value
        )
    }

    inner class DirectStoreHolder(val binding: ItemPremiumAdapter512Binding) :
        BaseRecycleViewHolder(binding.root)

    override fun getLayoutResourceId(): Int {
        return R.layout.item_premium_adapter_512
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
        val ctx = binding.root.context
        // Null when there is no screen config or when findItemConfigs finds nothing for this SKU;
        // every later use goes through ?. so such a row still binds.
        val itemConfig = directStoreScreenConfig?.findItemConfigs(item)

        val whiteColor = ContextCompat.getColor(ctx, R.color.white)
        val whiteSmokeColor = ContextCompat.getColor(ctx, R.color.white_smoke)
        val lightColorPrimary = ContextCompat.getColor(ctx, R.color.meadow)
        // colorPrimary resolves to the same white as whiteColor, so normalColors holds two equal
        // stops and normal rows get a flat fill.
        val colorPrimary = ContextCompat.getColor(ctx, R.color.white)
        val strokeColor = ContextCompat.getColor(ctx, R.color.zomp)
        val radius = ctx.resources.getDimensionPixelSize(R.dimen.space_16).toFloat()
        val strokeWidth = ctx.resources.getDimensionPixelSize(R.dimen.space_1)
        val normalColors = intArrayOf(
            colorPrimary,
            colorPrimary
        )

        val specialColors = intArrayOf(
            lightColorPrimary,
            strokeColor
        )

        val isLifeTimeItem = item.isLifeTimeProductItem()
        val isSmallerDevice = DeviceScreenUtils.isSmallScreen(ctx)
        // Sizes are set on every bind before the purchased check below, which then overrides the
        // price to 16 sp; on a large screen a purchased row therefore shows 16 sp instead of 20
        // sp.
        if (isSmallerDevice) {
            binding.tvSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            binding.tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        } else {
            binding.tvSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            binding.tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
        }
        // The lifetime row clears the title and subtitle constraints, hides the price and folds
        // the price into the subtitle ahead of the config description (the price alone when
        // there is none).
        if (isLifeTimeItem) {
            binding.itemPremium512Root.applyConstraint {
                clearConstraints(binding.tvTitle)
                clearConstraints(binding.tvSubtitle)
            }
            binding.tvTitle.apply {
                typeface = FontProvider.getTypeface(context)
                setTextColor(whiteColor)
            }
            binding.tvPrice.gone()
            binding.tvSubtitle.apply {
                setTextColor(whiteSmokeColor)
                // With price "4.99 USD" and description "forever" the subtitle reads "4.99 USD,
                // forever"; with no description it reads "4.99 USD".
                text = itemConfig?.description?.let { "$price, $it" } ?: price
            }
        } else {
            binding.tvSubtitle.apply {
                text = itemConfig?.description
            }
        }

        binding.tvTitle.apply {
            // Falls back to the SKU's own displayName property, not the displayName parameter,
            // when the config has no action.
            val titleText = itemConfig?.action ?: item.displayName
            text = titleText
        }
        binding.tvPrice.apply {
            // tvPrice is still filled on the lifetime row even though it was hidden above.
            if (isPurchased) {
                setText(R.string.purchased)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            } else {
                text = price
            }
        }

        // The gradient runs top to bottom, meadow to zomp on the lifetime row and white to white
        // otherwise; it is combined with strokeColor and the space_16 radius, and the result
        // replaces the root background on every bind.
        val pSelectedBackgroundDrawable = BackgroundDrawables.createStrokeDrawable(
            if (isLifeTimeItem) {
                GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    specialColors
                )
            } else {
                GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    normalColors
                )
            }, strokeColor, radius, null
        )

        binding.root.background = pSelectedBackgroundDrawable
    }

    /**
     * The view passed in must be a ViewGroup or the cast throws; inflating with attachToRoot false
     * only borrows its layout params and leaves attaching the row to RecyclerView.
     */
    override fun onCreateViewHolder(view: View): DirectStoreHolder {
        val binding =
            ItemPremiumAdapter512Binding.inflate(LayoutInflater.from(view.context), view as ViewGroup, false)
        return DirectStoreHolder(binding)
    }

}
