/*
 * Binds one subscription option row in the 5.1.1 paywall list. On each bind, position is compared
 * with selectedIndex to decide whether the row gets a border. When a callback exists, the screen
 * config entry for the SKU supplies the subtitle and title texts. Lifetime products get their own
 * look: a bold title, a bigger price, the price prefixed to the subtitle, and a harp-colored
 * background. Text sizes shrink on narrow screens, and a new selectedIndex only shows once rows
 * are bound again.
 */
package ai.fenribex.grammargpt.feature.directstore

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.core.common.ext.pxToDp
import ai.fenribex.grammargpt.databinding.ItemPremiumAdapter511Binding

import android.content.res.Resources
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintSet

import androidx.core.content.ContextCompat
import co.solvaza.library.objects.SkuInfo

import unnamed.BaseSkuAdapter
import unnamed.DirectStoreScreenConfig
import unnamed.FontCache
import unnamed.Premium511ViewHolder
import unnamed.RecyclerHolder
import unnamed.RemoteConfigs
import unnamed.findMatchingProduct
import unnamed.makeItBig
import unnamed.updateConstraints

class DirectStorePremium511Adapter(val callback: DirectStoreScreenConfig?) : BaseSkuAdapter() {
    /** Index of the [SkuInfo] that is currently selected. */
    var selectedIndex: Int = let {
        RemoteConfigs.findDirectAdapterItem(DirectStoreStyle.DS_PREMIUM_5_1_1)
        0
    }

    override fun getLayoutId(): Int {
        return R.layout.item_premium_adapter_511
    }

    override fun createViewHolder(view: View): RecyclerHolder {
        val binding = ItemPremiumAdapter511Binding.bind(
            LayoutInflater.from(view.context).inflate(R.layout.item_premium_adapter_511, view as ViewGroup?, false)
        )
        // The row is inflated fresh with view as its layout parent but not attached to it, and
        // that new binding is what the holder keeps.
        return Premium511ViewHolder(binding)
    }

    override fun bindViewHolder(holder: RecyclerHolder, position: Int, item: SkuInfo, price: String, subscriptionPeriod: String, displayName: String, description: String, isFreeTrial: Boolean, tag: String?, hide: Boolean, isBest: Boolean, isLast: Boolean) {
        val viewHolder = (holder as Premium511ViewHolder)
        val isSelected = position == selectedIndex
        // Set up views
        viewHolder.binding.run {

            val context = root.context
            val itemDirectStoreConfig = if (callback != null) {
                // With no callback there is no config entry, so the title falls back to
                // item.displayName and the non-lifetime subtitle text is null.
                findMatchingProduct(callback, item)
            } else null

            val selected = isSelected

            val reqHarp = ContextCompat.getColor(context, R.color.harp)
            val reqWhite = ContextCompat.getColor(context, R.color.white)
            val defColor = ContextCompat.getColor(context, R.color.zomp)
            val radius: Float = context.resources.getDimensionPixelSize(R.dimen.space_16).toFloat()
            val borderSize: Int? = context.resources.getDimensionPixelSize(R.dimen.space_1)

            val productId: String = item.sku.productDetails.productId

            // A product counts as lifetime when its id contains the lifetime type value anywhere,
            // not only as an exact match.
            val isLifeTime = productId.contains(DirectStorePremium511Activity.ItemDs511DirectStoreType.ITEM_DIRECT_STORE_LIFE_TIME_TYPE.value)

            // The full system screen width in pixels goes through pxToDp and is compared with 400.
            // At 400 or less, the subtitle uses 12sp and the price 16sp instead of 14sp and 20sp.
            val width = context.resources.pxToDp(Resources.getSystem().displayMetrics.widthPixels)
            var smallTexSize = false
            if (width <= 400) {
                smallTexSize = true
            }

            tvSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (smallTexSize) 12f else 14f)
            tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (smallTexSize) 16f else 20f)

            if (isLifeTime) {
                // Clearing the top constraint of tvTitle changes its vertical placement for
                // lifetime rows only. The !! throws if the binding has no rootLayout.
                rootLayout!!.updateConstraints {
                    it.apply {
                        clear(tvTitle.id, ConstraintSet.TOP)
                    }
                }
                tvPrice.makeItBig()
                // Bold font is loaded once and cached; falls back to the default typeface
                var boldTypeface = FontCache.boldTypeface
                if (boldTypeface == null) {
                    boldTypeface = try {
                        Typeface.createFromAsset(context.assets, "fonts/NotoSans-Bold.ttf").also {
                            FontCache.boldTypeface = it
                        }
                    } catch (e: Exception) {
                        Typeface.DEFAULT
                    }
                }
                tvTitle.typeface = boldTypeface
                tvSubtitle.text = "$price. ${itemDirectStoreConfig?.title()}"
            } else {
                tvSubtitle.text = itemDirectStoreConfig?.title()
            }

            tvTitle.text = itemDirectStoreConfig?.subname() ?: item.displayName

            // A purchased item shows the purchased label at 16sp, replacing the price size chosen
            // above from the screen width.
            if (hide) {
                tvPrice.setText(R.string.purchased)
                tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            } else {
                tvPrice.text = price
            }
            // The background is rebuilt on every bind. The eight equal radii round all four
            // corners, and only the selected row gets a zomp stroke of space_1 pixels;
            // setStroke(0, null) clears the border for every other row.
            val dr = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                setColor(if (isLifeTime) reqHarp else reqWhite)
                cornerRadii = floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)

                if (selected) {
                    setStroke((borderSize ?: 0), defColor)
                } else {
                    setStroke(0, null)
                }
            }

            this.root.background = dr
        }
    }
}
