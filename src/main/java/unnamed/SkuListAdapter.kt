/*
 * Binds SkuInfo rows into a caller-chosen layout: icon, name and description, plus a divider
 * hidden on the last row. A row is grayed when its SKU has a purchase passing f(), or for every
 * row while hasPendingChange is set. Otherwise it uses the normal colors with a highlighted price.
 * The ripple listener forwards position and item to onClickItemListener. The price slot shows the
 * formatted price when there are no purchases, and otherwise a state name taken from the first
 * purchase.
 */
package unnamed

import android.view.View
import co.solvaza.library.R
import co.solvaza.library.extension.getContextColor
import co.solvaza.library.objects.PurchaseStateInapp
import co.solvaza.library.objects.SkuInfo

class SkuListAdapter(
    val layoutRes: Int,
    skuList: ArrayList<SkuInfo>,
) : BaseListAdapter(skuList) {

    init {
        // Row clicks in this adapter are forwarded by the ripple listener set in bindItem.
        clickEnabled = false
    }

    override fun getLayoutResId(): Int = layoutRes

    override fun bindItem(holder: RecyclerHolder, pos: Int, item: Any?) {
        // Holders come from createViewHolder below, so this cast holds for them; a non-SkuInfo
        // item would throw ClassCastException.
        holder as SkuViewHolder
        item as SkuInfo

        val context = holder.itemView.context
        holder.ivIcon?.setBackgroundResource(item.getIcon())
        holder.tvName?.text = item.getDisplayName()
        holder.tvDescription?.text = item.getMoreDescription()

        // MARK: Disable last line
        holder.divider?.let {
            // With 3 items, only pos 2 gets the invisible, disabled divider.
            val isLastItem = dataList.size == pos + 1
            if (isLastItem) {
                it.visibility = View.INVISIBLE
                it.setEnabled(false)
            } else {
                it.visibility = View.VISIBLE
                it.setEnabled(true)
            }
        }
        holder.itemView.context.resources

        // MARK: Calculate sku in apps
        val inApp = item.getSku().purchases?.filter {
            it.f()
        }
        // MARK: Disable Sku if it already has a matching purchase
        val isUnlocked = inApp?.isNotEmpty() == true || hasPendingChange
        if (isUnlocked) {
            holder.tvName?.setTextColor(context.getContextColor(R.color.gray_dark))
            holder.tvDescription?.setTextColor(context.getContextColor(R.color.gray_dark))
            holder.tvPrice?.apply {
                setTextColor(context.getContextColor(R.color.gray_dark))
                setBackgroundResource(R.color.transparent)
            }
            holder.rippleView.setOnRippleCompleteListener(null)
        } else {
            holder.tvName?.setTextColor(context.getContextColor(R.color.main_color_white))
            holder.tvDescription?.setTextColor(context.getContextColor(R.color.main_color_white))
            holder.tvPrice?.apply {
                setTextColor(context.getContextColor(R.color.red))
                setBackgroundResource(R.drawable.price_background)
            }
        }

        holder.rippleView.setOnRippleCompleteListener { v ->
            if (onClickItemListener != null) {
                onClickItemListener?.onClickItem(v, pos, item)
            }
        }
        // Without purchases the price is shown; otherwise the slot holds a purchase state name.
        if (item.getSku().purchases.isNullOrEmpty()) {
            holder.tvPrice?.text = item.getFormattedPrice()
        } else {
            holder.tvPrice?.let { view ->
                val state = with(item.getSku()) {
                    when {
                        purchases.isNullOrEmpty() -> null
                        else -> {
                            val purchase = purchases?.firstOrNull()
                            if (purchase != null) {
                                // An "inapp" SKU reads Purchased. Any other type reads Subscribed
                                // if the first purchase passes f(), and Cancelled otherwise.
                                if (details.type == "inapp") {
                                    PurchaseStateInapp.Purchased
                                } else if (purchase.f()) {
                                    PurchaseStateInapp.Subscribed
                                } else {
                                    PurchaseStateInapp.Cancelled
                                }
                            } else {
                                null
                            }
                        }
                    }
                }

                // The enum constant's name is the label; no state gives an empty label.
                view.text = state?.name ?: ""
            }
        }
    }

    override fun createViewHolder(v: View): RecyclerHolder = SkuViewHolder(v)
}
