/*
 * Renders store products as rows with one selected row, and styles lifetime products apart from
 * subscriptions. Every bind compares the position with the shared selectPosition, which
 * setSelected changes before redrawing all rows. It then looks up the product's screen config,
 * sizes text for tablet or phone, and adjusts layout and text for lifetime items. Finally it
 * replaces the row background with a drawable built from a normal and a selected color, which has
 * a stroke only on the selected row.
 */
package ai.fenribex.grammargpt.ui.direct_store

import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ItemPremiumAdapter511Binding
import ai.fenribex.grammargpt.ext.strikeThrough
import ai.fenribex.grammargpt.models.DirectAdapterItemConfig
import ai.fenribex.grammargpt.models.DirectStoreScreenConfig
import ai.fenribex.grammargpt.models.findItemConfigs

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.views.base.BaseRecycleViewHolder

import unnamed.AdapterItemConfigProvider
import unnamed.BackgroundDrawables
import unnamed.FontProvider
import unnamed.TabletChecker
import unnamed.applyConstraint
import unnamed.connectToParent

class Premium511Adapter(private val directStoreScreenConfig: DirectStoreScreenConfig?) :
    AppBaseDirectStoreAdapter<Premium511Adapter.DirectStoreHolder>() {
    /**
     * Starts at 0, so the first row counts as selected until setSelected is called.
     */
    private var selectPosition: Int = DEFAULT_POSITION

    private var config: DirectAdapterItemConfig? =
        AdapterItemConfigProvider.configFor(DirectStoreStyle.DS_PREMIUM_5_1_1)

    /**
     * A case-sensitive substring match on the product id, so any id that contains the lifetime
     * type value counts as lifetime.
     */
    private fun SkuInfo.isLifeTimeProductItem(): Boolean {
        return this.sku.productDetails.productId.contains(
            DirectStorePremium511Activity.ItemDs511DirectStoreType.ITEM_DIRECT_STORE_LIFE_TIME_TYPE.value,
            ignoreCase = false,
        )
    }

    override fun onCreateViewHolder(view: View): DirectStoreHolder {
        // Inflated against the parent without attaching, leaving the attach to the list.
        val binding = ItemPremiumAdapter511Binding.inflate(
            LayoutInflater.from(view.context), view as ViewGroup, false
        )
        return DirectStoreHolder(binding)
    }

    override fun getLayoutResourceId(): Int = R.layout.item_premium_adapter_511

    /**
     * Rebinds every row, because both the old and the new selection need their background rebuilt.
     */
    fun setSelected(position: Int) {
        selectPosition = position
        notifyDataSetChanged()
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
        val isSelectedPosition = position == selectPosition
        val context = holder.binding.root.context
        val directStoreItemConfigs = directStoreScreenConfig?.findItemConfigs(item)

        val colorHarp = ContextCompat.getColor(context, R.color.harp)
        val colorWhite = ContextCompat.getColor(context, R.color.white)
        val colorZomp = ContextCompat.getColor(context, R.color.zomp)
        // Both values are pixel sizes read from dimension resources for the background drawable.
        val radius = context.resources.getDimensionPixelSize(R.dimen.space_16).toFloat()
        val strokeWidth = context.resources.getDimensionPixelSize(R.dimen.space_1)
        val normalBackgroundColor: Int
        val selectedBackgroundColor: Int
        val isShowStroke = isSelectedPosition
        val isLifeTime = item.isLifeTimeProductItem()
        // Lifetime rows pass harp as their normal color and other rows pass white, while the
        // selected color is always zomp.
        normalBackgroundColor = if (!isLifeTime) colorWhite else colorHarp
        selectedBackgroundColor = colorZomp

        // Sizes are set on every bind because holders are recycled: tablets get 12sp and 16sp,
        // phones get 14sp and 20sp.
        val isTablet = TabletChecker.isTablet(context)
        holder.binding.tvSubtitle.setTextSize(
            TypedValue.COMPLEX_UNIT_SP, if (isTablet) 12f else 14f
        )
        holder.binding.tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (isTablet) 16f else 20f)

        // Lifetime rows get title and subtitle constrained to the parent, a struck-through price,
        // a custom title typeface, and a subtitle that starts with the price.
        if (isLifeTime) {
            holder.binding.itemPremium511Root.applyConstraint {
                connectToParent(holder.binding.tvTitle)
                connectToParent(holder.binding.tvSubtitle)
            }

            holder.binding.tvPrice.strikeThrough()
            holder.binding.tvTitle.typeface =
                FontProvider.getTypeface(context)
            // With price "$9.99" and description "one-time", the subtitle reads "$9.99. one-time".
            holder.binding.tvSubtitle.text = "$price. ${directStoreItemConfigs?.description}"
        } else {
            holder.binding.tvSubtitle.text = directStoreItemConfigs?.description
        }

        // Falls back to the SkuInfo's own displayName, not to the displayName parameter.
        holder.binding.tvTitle.text = directStoreItemConfigs?.action ?: item.displayName

        with(holder.binding.tvPrice) {
            if (isPurchased) {
                setText(R.string.purchased)
                // This runs after the size set above, so a purchased row always shows 16sp
                // whatever the device.
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            } else {
                text = price
            }
        }

        // A fresh drawable is built on every bind, and a null stroke width marks a row that is not
        // selected.
        holder.binding.root.background = BackgroundDrawables.create(
            normalBackgroundColor = normalBackgroundColor,
            selectedBackgroundColor = selectedBackgroundColor,
            radius = radius,
            strokeWidth = if (isShowStroke) strokeWidth else null
        )
    }

    inner class DirectStoreHolder(val binding: ItemPremiumAdapter511Binding) :
        BaseRecycleViewHolder(binding.root)

    companion object {
        private const val DEFAULT_POSITION = 0
    }
}
