/*
 * Binds each plan row of the 512 store layout in one of two looks, chosen by whether the SKU's
 * product id contains the lifetime type value. Lifetime rows get a start-aligned bold white title,
 * a hidden price folded into the subtitle, and a meadow-to-zomp gradient card. Other rows get
 * centered default text, a visible price and a flat white card. Both branches set the same bias,
 * typeface, colors, price visibility and subtitle, so a recycled holder takes on the look of its
 * new row. Text sizes shrink on narrow screens, and a purchased row shows the purchased string in
 * the price view.
 */
package ai.fenribex.grammargpt.feature.directstore

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.common.ext.pxToDp
import ai.fenribex.grammargpt.databinding.ItemPremiumAdapter512Binding
import android.content.res.Resources
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import co.solvaza.library.objects.SkuInfo
import unnamed.BaseSkuAdapter
import unnamed.DirectStoreScreenConfig
import unnamed.FontCache
import unnamed.PremiumAdapter512ViewHolder
import unnamed.RecyclerHolder
import unnamed.findMatchingProduct
import unnamed.hide
import unnamed.show
import unnamed.updateConstraints

class PremiumItem512Delegate(
    private val subscriptionState: DirectStoreScreenConfig?,
) : BaseSkuAdapter<SkuInfo>() {

    override fun getLayoutId(): Int = R.layout.item_premium_adapter_512

    override fun createViewHolder(view: View): RecyclerHolder {
        val binding =
            ItemPremiumAdapter512Binding.inflate(LayoutInflater.from(view.context), view as ViewGroup, false)
        return PremiumAdapter512ViewHolder(binding)
    }

    override fun bindViewHolder(
        recyclerHolder: RecyclerHolder,
        index: Int,
        item: SkuInfo,
        price: String,
        subscriptionPeriod: String,
        displayName: String,
        description: String,
        isSelected: Boolean,
        subtitle: String?,
        isPurchased: Boolean,
        hasPromo: Boolean,
        isTransient: Boolean,
    ) {
        // The cast holds because createViewHolder always returns a PremiumAdapter512ViewHolder.
        val holder = recyclerHolder as PremiumAdapter512ViewHolder
        val resources = holder.binding.root.context

        // Find matching product
        val matchingProduct = subscriptionState?.let { findMatchingProduct(it, item) }

        // Theme colors
        val textColor = ResourcesCompat.getColor(resources, R.color.white, null)
        val subtitleTextColor = ResourcesCompat.getColor(resources, R.color.white_smoke, null)
        val defaultTextColor = ResourcesCompat.getColor(resources, R.color.color_daynight_black, null)
        // The lifetime gradient runs from meadow at the top to zomp at the bottom. The default
        // pair repeats white, so the same GradientDrawable code yields a flat fill.
        val lifetimeGradientColors =
            intArrayOf(ResourcesCompat.getColor(resources, R.color.meadow, null), ResourcesCompat.getColor(resources, R.color.zomp, null))
        val defaultBackgroundColor = ResourcesCompat.getColor(resources, R.color.white, null)
        val defaultGradientColors = intArrayOf(defaultBackgroundColor, defaultBackgroundColor)
        val lifetimeBackgroundColor = ResourcesCompat.getColor(resources, R.color.zomp, null)

        val borderRadius = resources.resources.getDimensionPixelSize(R.dimen.space_16).toFloat()
        val borderWidth = resources.resources.getDimensionPixelSize(R.dimen.space_1)

        // A product id containing the lifetime type value marks a lifetime plan
        val isLifeTime = item.sku.a.productId.contains(
            DirectStorePremium512Activity.ItemDs512DirectStoreType.ITEM_DIRECT_STORE_LIFE_TIME_TYPE.value
        )

        // Width comes from the system display metrics, converted with pxToDp. If that yields 360,
        // the row counts as small and uses 12sp subtitle and 16sp price text. If it yields 411,
        // the sizes are 14sp and 20sp.
        val screenWidthDp = resources.resources.pxToDp(Resources.getSystem().displayMetrics.widthPixels)
        val isSmallScreen = screenWidthDp <= 400

        val subtitleTextSize = if (isSmallScreen) 12f else 14f
        holder.binding.tvSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, subtitleTextSize)

        // Set on every bind, which also undoes the 16sp size that a purchased row applies further
        // down.
        val priceTextSize = if (isSmallScreen) 16f else 20f
        holder.binding.tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, priceTextSize)

        val tvTitle = holder.binding.tvTitle

        if (isLifeTime) {
            val root = holder.binding.rootLayout
            // Bias 0 places the title and subtitle at the start of their horizontal constraints
            // rather than centered at 0.5.
            root.updateConstraints {
                it.setHorizontalBias(holder.binding.tvTitle.id, 0f)
                it.setHorizontalBias(holder.binding.tvSubtitle.id, 0f)
            }
            // The bold font is loaded from assets once and cached
            val titleContext = tvTitle.context
            // A failed asset load falls back to Typeface.DEFAULT without caching it, so the load
            // is tried again on the next lifetime bind.
            var typeface = FontCache.boldTypeface
            if (typeface == null) {
                typeface = try {
                    Typeface.createFromAsset(titleContext.assets, "fonts/NotoSans-Bold.ttf")
                        .also { FontCache.boldTypeface = it }
                } catch (e: Exception) {
                    Typeface.DEFAULT
                }
            }
            tvTitle.setTypeface(typeface)
            tvTitle.setTextColor(textColor)
            holder.binding.tvPrice.hide()
            holder.binding.tvSubtitle.setTextColor(subtitleTextColor)
            // The price view is hidden for lifetime rows, so the price is prefixed to the subtitle
            // instead. With no configured subtitle the price shows alone.
            holder.binding.tvSubtitle.text = matchingProduct?.subtitle?.let { "${price}, $it" } ?: price
        } else {
            // A recycled holder may carry the lifetime styling, so it is put back to the layout's.
            holder.binding.rootLayout.updateConstraints {
                it.setHorizontalBias(holder.binding.tvTitle.id, 0.5f)
                it.setHorizontalBias(holder.binding.tvSubtitle.id, 0.5f)
            }
            tvTitle.setTypeface(Typeface.DEFAULT)
            tvTitle.setTextColor(defaultTextColor)
            holder.binding.tvPrice.show()
            holder.binding.tvSubtitle.setTextColor(defaultTextColor)
            // Null when no product matches, which clears any subtitle that a recycled holder was
            // showing.
            holder.binding.tvSubtitle.text = matchingProduct?.subtitle
        }
        val newTitle = matchingProduct?.title ?: item.displayName
        tvTitle.text = newTitle

        // Runs after the branch above. For a lifetime row, the purchased text therefore goes into
        // the hidden price view, while the subtitle still carries the price.
        if (isPurchased) {
            holder.binding.tvPrice.setText(R.string.purchased)
            holder.binding.tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        } else {
            holder.binding.tvPrice.text = price
        }

        val gradientDrawable = if (isLifeTime) {
            GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, lifetimeGradientColors)
        } else {
            GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, defaultGradientColors)
        }.apply {
            shape = GradientDrawable.RECTANGLE
            // The eight values are the x and y radii of the four corners (top-left, top-right,
            // bottom-right, bottom-left), all space_16 here.
            cornerRadii = floatArrayOf(
                borderRadius,
                borderRadius,
                borderRadius,
                borderRadius,
                borderRadius,
                borderRadius,
                borderRadius,
                borderRadius
            )
            // A zero-width stroke with no color leaves the card without a border.
            setStroke(0, null)
        }

        holder.binding.root.background = gradientDrawable
    }
}
