/*
 * Binds SkuInfo items into rows built from a caller-supplied layout, and styles each row by
 * whether its SKU has purchases. onCreateViewHolder wraps each row in a PurchaseViewHolder.
 * onBindView then fills the icon, texts and price, and greys the row when a purchase passes k() or
 * the adapter is disabled. It also forwards ripple completion to onItemClick with the row's
 * position and item.
 */
package co.solvaza.library.views.store

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import co.solvaza.library.R
import co.solvaza.library.extension.findRippleView
import co.solvaza.library.extension.getColorCompat
import co.solvaza.library.extension.setVisibleOrGone
import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.views.base.BaseRecycleAdapter
import co.solvaza.library.views.base.BaseRecycleViewHolder
import com.andexert.library.RippleView

class PurchaseAdapter(list: List<SkuInfo>, private val layoutId: Int) :
    BaseRecycleAdapter<SkuInfo, PurchaseAdapter.PurchaseViewHolder>(list) {

    init {
        // Clears the base adapter's handleOnItemClick flag, because this adapter reports clicks
        // itself through the ripple listener set in onBindView.
        super.handleOnItemClick = false
    }

    override fun getLayoutResourceId(): Int {
        return layoutId
    }

    override fun onBindView(holder: PurchaseViewHolder, position: Int, item: SkuInfo) {
        val context = holder.itemView.context
        holder.icon?.setBackgroundResource(item.icon)
        holder.skuTextView?.text = item.displayName
        holder.descriptionTextView?.text = item.moreDescription
        // The end marker shows only on the final row: with three items, position 2 gives 2 + 1 ==
        // 3.
        holder.endSkuView?.setVisibleOrGone(listItem.size == position + 1)

        val colors = holder.itemView.context.resources
        val unConsumedPurchase = item.sku.purchases?.filter { it.k() }
        // The row gets grey text and a transparent price background when any purchase passes k()
        // or the adapter is disabled; otherwise it gets white titles and a red price on
        // price_background.
        if (unConsumedPurchase.isNullOrEmpty().not() || isDisabled) {
            holder.skuTextView?.setTextColor(context.getColorCompat(R.color.gray_dark))
            holder.descriptionTextView?.setTextColor(context.getColorCompat(R.color.gray_dark))
            holder.priceTextView?.setTextColor(context.getColorCompat(R.color.gray_dark))
            holder.priceTextView?.setBackgroundResource(R.color.transparent)
            holder.rippleView.setOnRippleCompleteListener(null)
        } else {
            holder.skuTextView?.setTextColor(context.getColorCompat(R.color.main_color_white))
            holder.descriptionTextView?.setTextColor(context.getColorCompat(R.color.main_color_white))
            holder.priceTextView?.setTextColor(context.getColorCompat(R.color.red))
            holder.priceTextView?.setBackgroundResource(R.drawable.price_background)
        }
        holder.rippleView.setOnRippleCompleteListener {
            onItemClick?.invoke(position, item)
        }

        // Any purchase at all, filtered or not, replaces the price with the purchase state's name,
        // or with an empty string when that state is null.
        if (item.sku.purchases.isNullOrEmpty().not()) {
            holder.priceTextView?.run {
                text = item.sku.purchaseState?.name ?: ""
            }
        } else {
            holder.priceTextView?.text = item.formattedPrice
        }
    }

    override fun onCreateViewHolder(view: View): PurchaseViewHolder {
        return PurchaseViewHolder(view)
    }

    /**
     * Each lookup is nullable, so a layout without one of these ids still binds, and the matching
     * lines in onBindView are skipped through safe calls.
     */
    class PurchaseViewHolder(view: View) : BaseRecycleViewHolder(view) {
        val rippleView: RippleView = view.findRippleView()
        val icon: AppCompatImageView? = itemView.findViewById(R.id.skuIcon)
        val skuTextView: AppCompatTextView? = itemView.findViewById(R.id.skuTextView)
        val priceTextView: AppCompatTextView? = itemView.findViewById(R.id.priceTextView)
        val descriptionTextView: AppCompatTextView? = itemView.findViewById(R.id.descriptionTextView)
        val endSkuView: View? = itemView.findViewById(R.id.endSkuView)
    }
}
