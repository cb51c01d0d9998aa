/*
 * Binds product rows for a single-selection list. Each card gets a generated background: its fill
 * marks lifetime products and its stroke marks the selected row. A product counts as lifetime when
 * its product id contains the lifetime type value from DirectStorePremium511Activity. Lifetime
 * rows hide the price column, constrain title and subtitle to the parent, and put the price into
 * the subtitle. Text shrinks on small screens, and setSelected stores the chosen position and
 * rebinds all rows.
 */
package ai.fenribex.grammargpt.feature.directstore

import ai.fenribex.grammargpt.ui.direct_store.DirectStorePremium511Activity
import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.common.ext.hide
import ai.fenribex.grammargpt.core.directstore.base.AppBaseDirectStoreAdapter
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.databinding.ItemPremiumAdapter511Binding
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.views.base.BaseRecycleViewHolder
import unnamed.BackgroundDrawableFactory
import unnamed.DirectStoreConfigFactory
import unnamed.DirectStoreItemMapper
import unnamed.DirectStoreScreenConfig
import unnamed.AdapterItemConfig
import unnamed.FontProvider
import unnamed.ScreenSizeHelper
import unnamed.applyConstraint
import unnamed.constrainToParent

class Premium511Adapter(
    private val directStoreScreenConfig: DirectStoreScreenConfig?
) : AppBaseDirectStoreAdapter<Premium511Adapter.DirectStoreHolder>() {

    /**
     * Being 0, the first row is selected until setSelected runs.
     */
    private var selectPosition = DEFAULT_POSITION

    private var config: AdapterItemConfig? =
        DirectStoreConfigFactory.createConfig(DirectStoreStyle.DS_PREMIUM_5_1_1)

    /**
     * Matches by substring, so any product id that contains the lifetime value counts as a
     * lifetime item, not only an exact match.
     */
    private fun isLifeTimeProductItem(item: SkuInfo): Boolean {
        return item.sku.productDetails.productId.contains(
            DirectStorePremium511Activity.ItemDs511DirectStoreType.ITEM_DIRECT_STORE_LIFE_TIME_TYPE.value
        )
    }

    override fun getLayoutResourceId(): Int = R.layout.item_premium_adapter_511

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
        val isSelected = position == selectPosition
        with(holder.binding) {
            val context = root.context
            val itemConfig =
                directStoreScreenConfig?.let { DirectStoreItemMapper.map(it, item) }

            val lifeTimeBackgroundColor = ContextCompat.getColor(context, R.color.harp)
            val defaultBackgroundColor = ContextCompat.getColor(context, R.color.white)
            val strokeColor = ContextCompat.getColor(context, R.color.zomp)

            val cornerRadius = context.resources.getDimensionPixelSize(R.dimen.space_16).toFloat()
            val strokeWidth = context.resources.getDimensionPixelSize(R.dimen.space_1)

            val isLifeTimeItem = isLifeTimeProductItem(item)
            val isSmallScreen = ScreenSizeHelper.isSmallScreen(context)

            // Sizes are set on every bind so a recycled view does not keep a size from an earlier
            // row. Small screens get 12sp and 16sp instead of 14sp and 20sp.
            tvSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (isSmallScreen) 12f else 14f)
            tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (isSmallScreen) 16f else 20f)

            // Lifetime items hide the price column and show the price in the subtitle.
            if (isLifeTimeItem) {
                rootLayout.applyConstraint {
                    constrainToParent(tvTitle)
                    constrainToParent(tvSubtitle)
                }

                tvPrice.hide()
                tvTitle.typeface = FontProvider.getTypeface(context)
                // Joins price and mapped description with a period. For example, price "9.99" with
                // description "one-time" gives "9.99. one-time".
                tvSubtitle.text = "$price. ${itemConfig?.description}"
            } else {
                tvSubtitle.text = itemConfig?.description
            }

            // Falls back to item.displayName from the SkuInfo, not the displayName parameter, when
            // no action text is mapped.
            tvTitle.text = itemConfig?.action ?: item.displayName

            tvPrice.apply {
                if (isPurchased) {
                    setText(R.string.purchased)
                    // Purchased rows get a fixed 16sp, overriding the size chosen above for this
                    // bind only.
                    setTextSize(
                        TypedValue.COMPLEX_UNIT_SP,
                        16f
                    )
                } else {
                    text = price
                }
            }

            // Selection is expressed only through the stroke width argument. Selected rows pass
            // the space_1 width in pixels, and other rows pass null.
            root.background = BackgroundDrawableFactory.create(
                if (isLifeTimeItem) lifeTimeBackgroundColor else defaultBackgroundColor,
                strokeColor,
                cornerRadius,
                strokeWidth.takeIf { isSelected }
            )
        }
    }

    override fun onCreateViewHolder(view: View): DirectStoreHolder {
        // Casts the incoming view to ViewGroup to use as the inflation parent. attachToRoot is
        // false, so the row is not added to it here.
        val viewBinding = ItemPremiumAdapter511Binding.inflate(
            LayoutInflater.from(view.context),
            view as ViewGroup,
            false
        )
        return DirectStoreHolder(viewBinding)
    }

    inner class DirectStoreHolder(val binding: ItemPremiumAdapter511Binding) :
        BaseRecycleViewHolder(binding.root)

    companion object {
        private const val DEFAULT_POSITION = 0
    }
}
