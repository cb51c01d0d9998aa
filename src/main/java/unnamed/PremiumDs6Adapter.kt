/*
 * Binds subscription SKUs into premium store rows, choosing a highlighted or a regular layout for
 * each item. Construction filters the adapter items by store style. Each bind looks up a matching
 * product in the optional screen config for the name and unit-price text, then checks the product
 * id against the first promoted list. Highlighted items that cannot handle purchases hide the
 * price views, rewire constraints and return early. Other items show those views, anchor the unit
 * label under the name, and show either a purchased string or a label from buildPriceLabel.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.common.ext.formatCurrencyNoSpaces
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.databinding.ItemPremiumDs6Binding
import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.TOP
import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.utils.getPriceMicros

class PremiumDs6Adapter(
    val myPair: DirectStoreScreenConfig?,
    directStoreStyle: DirectStoreStyle
) :
    BaseSkuAdapter() {
    init {
        // Runs during construction, before any bind, with the style passed in; the style is not
        // kept as a property.
        filterDirectAdapterItems(directStoreStyle)
    }

    override val layoutId = R.layout.item_premium_ds_6

    override fun createViewHolder(view: View): RecyclerHolder {
        // The given view is cast to ViewGroup and used only as the parent for layout params; the
        // inflated row is not attached to it.
        return PremiumDs6ViewHolder(
            ItemPremiumDs6Binding.inflate(LayoutInflater.from(view.context), view as ViewGroup, false)
        )
    }

    override fun bindViewHolder(
        holder: RecyclerHolder, index: Int,
        item: SkuInfo,
        price: String,
        subscriptionPeriod: String,
        displayName: String,
        description: String,
        alwaysPurChased: Boolean,
        isVisible: String?,
        canHandlePurchases: Boolean,
        highlightIfBelow: Boolean,
        listener: Boolean,
    ) {
        val vh = holder as PremiumDs6ViewHolder
        val viewBinding = vh.binding
        val context = viewBinding.root.context

        // --- Logic xử lý hiển thị tên gói ---
        val matchingProduct = myPair?.let { results ->
            results.findMatchingProduct(item)
        }

        // The config's name takes precedence; the item's own name is used when the config is null
        // or no product matches. This local shadows the displayName parameter.
        val displayName = matchingProduct?.displayName ?: item.displayName

        viewBinding.tvPricePackage.text = displayName

        val productId = item.sku.microsPrice.productId
        val unitPriceTv = viewBinding.pricePerUnit
        val discountTag = viewBinding.tagPercentageOff
        val textPrice = viewBinding.price
        val strikePrice = viewBinding.strikePrice
        val rootLayout = viewBinding.itemPremiumDs6Root

        // Kiểm tra highlight
        val isHighlight = myPair?.firstPromotedItems?.any { productId.contains(it, false) } ?: false

        // Highlight means the product id contains any firstPromotedItems entry, case-sensitively;
        // for example, "premium_yearly" matches "yearly". A null config or list gives false, and a
        // highlighted item with canHandlePurchases true falls through to the regular path.
        if (isHighlight && !canHandlePurchases) {
            hideViews(listOf<View>(strikePrice, textPrice, discountTag))
            // Drops the unit label's vertical anchors and pins the name to the parent top.
            updateConstraints(rootLayout) { cs ->
                cs.clear(unitPriceTv.id, BOTTOM)
                cs.clear(unitPriceTv.id, TOP)
                cs.connect(viewBinding.tvPricePackage.id, TOP, PARENT_ID, TOP)
            }
            // Assignment replaces all other paint flags on this view with strike-through only.
            strikePrice.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
            // Shows double the price converted from micros: 4,990,000 micros gives 9.98.
            strikePrice.text = formatCurrencyNoSpaces(
                item.sku.microsPrice,
                (getPriceMicros(item.sku.microsPrice) * 2 / 1_000_000f)
            )
            // Multiplying by 1 keeps the same conversion, so 4,990,000 micros gives 4.99.
            textPrice.text = formatCurrencyNoSpaces(
                item.sku.microsPrice,
                (getPriceMicros(item.sku.microsPrice) * 1 / 1_000_000f)
            )
            // newLine is false here, so the price and period are joined by a space.
            unitPriceTv.text = buildPriceLabel(
                context,
                matchingProduct?.formatUnitPrice(item),
                matchingProduct?.subscriptionPeriod, false
            )
            // Returning here skips the padding, END gravity and purchased text of the regular
            // path.
            return
        }

        // Restores views the highlighted branch may have hidden, since a holder can be bound again
        // for a different item.
        showViews(listOf<View>(strikePrice, textPrice, discountTag))
        // Reverses the highlighted constraints: the name loses its top anchor and the unit label
        // spans from below the name to the parent bottom.
        updateConstraints(rootLayout) { cs ->
            cs.clear(viewBinding.tvPricePackage.id, TOP)
            cs.connect(unitPriceTv.id, BOTTOM, PARENT_ID, BOTTOM)
            cs.connect(unitPriceTv.id, TOP, viewBinding.tvPricePackage.id, BOTTOM)
        }
        val padding = context.resources.getDimensionPixelSize(R.dimen.space_8)
        viewBinding.tvPricePackage.setPadding(0, padding, 0, padding)
        // The second promoted list only decides whether the label puts price and period on
        // separate lines.
        val newLine = myPair?.secondPromotedItems?.any { productId.contains(it, false) } ?: false
        unitPriceTv.gravity = Gravity.END

        unitPriceTv.text = if (canHandlePurchases) {
            unitPriceTv.resources.getString(R.string.purchased)

        } else {
            buildPriceLabel(
                unitPriceTv.context,
                matchingProduct?.formatUnitPrice(item),
                matchingProduct?.subscriptionPeriod, newLine
            )
        }

    }

    companion object {
        @JvmStatic
        fun buildPriceLabel(
            viewContext: Context, priceMonth: String?, price: String?,
            newLine: Boolean
        ): CharSequence {
            // A null or empty first part gives an empty label, even when the second part is
            // present.
            if (priceMonth.isNullOrEmpty()) return ""
            var connectStr = " "
            // Example: "$4.99" and "month" become "$4.99 month", or two lines when newLine is
            // true.
            if (newLine) {
                connectStr = "\n"
            }
            try {
                // Each part gets its own sized span, the title dimension for the first and the
                // label dimension for the second; a null second part becomes empty.
                return TextUtils.concat(
                    FontCache.createSpan(
                        viewContext.resources.getDimensionPixelSize(R.dimen.ds6_text_size_title),
                        priceMonth
                    ),
                    connectStr,
                    FontCache.createSpan(
                        viewContext.resources.getDimensionPixelSize(R.dimen.ds6_text_size_label),
                        price ?: ""
                    )
                )
            } catch (e: Exception) {
                // Any exception from span creation or resource lookup falls back to the same parts
                // without spans.
                return TextUtils.concat(priceMonth, connectStr, price)
            }
        }
    }
}
