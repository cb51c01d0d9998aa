/*
 * Shows a row of subscription SKU cards in a RecyclerView, with each card taking an equal share of
 * the list width. Binding fills each card's name, price and optional top label from the screen
 * config and the SKU. The label text depends on purchase state, one-time type, promotion or a
 * computed discount. When a card attaches, its width is set either at once or after the list is
 * laid out. The text sizes of all visible cards are then refitted so that every card uses the same
 * size for each field, and the list, transparent since attachment, fades in.
 */
package ai.fenribex.grammargpt.ui.direct_store.directstore10

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ItemPremiumAdapter103Binding
import ai.fenribex.grammargpt.ext.fitTextSize
import ai.fenribex.grammargpt.ext.getContextColor
import ai.fenribex.grammargpt.models.DirectAdapterItemConfig
import ai.fenribex.grammargpt.models.DirectStoreScreenConfig
import ai.fenribex.grammargpt.models.findItemConfigs
import ai.fenribex.grammargpt.models.getFormattedPricePerWeek
import ai.fenribex.grammargpt.ui.direct_store.AppBaseDirectStoreAdapter
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.utils.j
import co.solvaza.library.views.base.BaseRecycleViewHolder

import unnamed.AdapterItemConfigProvider
import unnamed.getDefaultPrice
import unnamed.isBaseSku
import unnamed.isMonthly
import unnamed.isOneTime
import unnamed.isWeekly
import unnamed.isYearly

class Premium103Adapter(
    private val context: Context,
    private val directStoreScreenConfig: DirectStoreScreenConfig?,
    directStoreStyle: DirectStoreStyle
) : AppBaseDirectStoreAdapter<Premium103Adapter.DirectStoreHolder>() {
    override val layoutResourceId: Int
        get() = R.layout.item_premium_adapter_103


    companion object {
        /**
         * Bound positions are never negative, so this value leaves every card unselected.
         */
        const val UNSELECTED_POSITION = -1

        /**
         * Upper bounds in sp passed to fitTextSize; the fitted sizes shrink from these to fit the
         * card width.
         */
        private const val MAX_NAME_TEXT_SIZE_SP = 16f
        private const val MAX_PRICE_TEXT_SIZE_SP = 14f
        private const val MAX_LABEL_TEXT_SIZE_SP = 12f
    }

    /**
     * Read-only access to the adapter's current list, the same list whose size drives the width
     * split.
     */
    val skuItems: List<SkuInfo>
        get() = listItem

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Kept so applyItemWidth and updateAllTextSizes can read the list width and its visible
        // children; it is cleared on detach so neither of them reaches a detached list.
        this.recyclerView = recyclerView
        // Hide RecyclerView until first item's width is applied
        recyclerView.alpha = 0f
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    private var directAdapterItemConfig: List<DirectAdapterItemConfig>? = null

    /**
     * Compared with the bound position in onBindView to choose the selected background.
     */
    private var selectedPosition: Int = UNSELECTED_POSITION

    init {
        directAdapterItemConfig = AdapterItemConfigProvider.getItemConfigs(directStoreStyle)
    }
    private var recyclerView: RecyclerView? = null

    /**
     * Last width given to a card; updateAllTextSizes does nothing while it is still 0.
     */
    private var itemWidthPx = 0

    /**
     * Rebinds every card so that both the old and new selection redraw; a position outside the
     * list leaves all cards unselected.
     */
    fun setSelected(position: Int) {
        selectedPosition = position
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
        val isSelected = position == selectedPosition
        with(holder.binding) {
            val context = root.context
            val itemConfig = directStoreScreenConfig?.findItemConfigs(item)

            // Apply background style based on selection state
            clRoot.background = ContextCompat.getDrawable(
                context,
                if (isSelected) {
                    R.drawable.bg_item_selected_zomp
                } else {
                    R.drawable.bg_item_unselected_border
                }
            )
            // Handle top label
            tvTopLabel.apply {
                // Computed before the visibility check, but it only feeds the text when the label
                // is shown.
                val percentage = percentageDiscount(item)
                val isFirstPromoted = isFirstPromotedItem(item)
                // Only show for a first promoted item, a one-time item or a purchased item
                val shouldShow = isFirstPromoted || item.isOneTime() || isPurchased
                visibility = if (shouldShow) View.VISIBLE else View.GONE

                if (visibility == View.VISIBLE) {
                    setTextColor(context.getContextColor(R.color.white))
                    this.background?.setTint(context.getContextColor(R.color.zomp))

                    // Label text priority: "Purchased" > config label > config description > calculated % OFF
                    val topLabelText = when {
                        isPurchased -> context.getString(R.string.purchased)
                        // For a one-time item the config label wins over the config description;
                        // with neither, the label stays visible but blank.
                        item.isOneTime() -> itemConfig?.label ?: itemConfig?.description ?: ""
                        percentage != null -> "$percentage% ${context.getString(R.string.text_off).uppercase()}"
                        else -> ""
                    }
                    text = topLabelText
                }
            }

            // The config action text overrides the SKU display name.
            tvPackageName.text = itemConfig?.action ?: item.displayName
            // A null result (no config, or nothing formatted) falls back to the default price and
            // leaves the per-week suffix empty, so the price fitting later measures only the
            // price.
            val formattedPricePerWeek = itemConfig?.let { getFormattedPricePerWeek(it, item) }

            tvPrice.text = formattedPricePerWeek ?: item.getDefaultPrice()
            tvPerWeek.text = if (formattedPricePerWeek != null) this@Premium103Adapter.context.getString(R.string.per_slash_wk) else ""
        }
    }

    override fun onCreateViewHolder(view: View): DirectStoreHolder {
        // Inflated against the parent without attaching, as RecyclerView adds the view itself; the
        // cast throws if the given view is not a ViewGroup.
        val binding = ItemPremiumAdapter103Binding.inflate(
            LayoutInflater.from(view.context),
            view as ViewGroup,
            false
        )
        return DirectStoreHolder(binding)
    }

    override fun onViewAttachedToWindow(holder: DirectStoreHolder) {
        super.onViewAttachedToWindow(holder)
        // Width is applied on attach rather than on bind, because the list width may only be known
        // once the list is on screen.
        applyItemWidth(holder)
    }

    /**
     * Splits the list width equally, so a 1080 px list with 3 SKUs gives each card 360 px. With no
     * list or an empty list nothing is set and the list stays transparent.
     */
    private fun applyItemWidth(holder: DirectStoreHolder) {
        val rv = recyclerView ?: return
        val count = listItem.size
        if (count <= 0) return
        if (rv.width > 0) {
            setHolderWidth(holder, rv.width / count)
        } else {
            // Before the first layout the width is 0, so the split waits for a posted run; the
            // holder is skipped if it was unbound in the meantime.
            rv.post {
                val w = rv.width
                if (w > 0 && holder.bindingAdapterPosition != RecyclerView.NO_POSITION) {
                    setHolderWidth(holder, w / count)
                }
            }
        }
    }

    private fun setHolderWidth(holder: DirectStoreHolder, width: Int) {
        // Shared with updateAllTextSizes, which sizes every visible card against this last width.
        itemWidthPx = width
        holder.binding.root.layoutParams = holder.binding.root.layoutParams.apply {
            this.width = width
        }
        holder.binding.root.requestLayout()
        // Refits all visible cards, not just this one, so that sizes stay equal across cards.
        updateAllTextSizes()
        // Fades the list in once a width is known; later calls repeat the 150 ms animation towards
        // the same alpha.
        recyclerView?.animate()?.alpha(1f)?.setDuration(150L)?.start()
    }

    /**
     * For each field, takes the smallest fitted size among the visible cards and applies it to all
     * of them, so no card's text overflows while sizes still match.
     */
    private fun updateAllTextSizes() {
        val rv = recyclerView ?: return
        if (itemWidthPx <= 0) return
        val holders = (0 until rv.childCount).mapNotNull {
            rv.getChildViewHolder(rv.getChildAt(it)) as? DirectStoreHolder
        }
        if (holders.isEmpty()) return

        val displayMetrics = context.resources.displayMetrics
        val paddingPx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DP, 28f, displayMetrics
        )
        val labelPaddingPx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DP, 20f, displayMetrics
        )
        // Example at density 3: a 360 px card leaves 360 − 84 = 276 px for the name and price and
        // 360 − 60 = 300 px for the label; neither goes below 0.
        val availableWidthPx = (itemWidthPx - paddingPx).coerceAtLeast(0f)
        val availableWidthLabelPx = (itemWidthPx - labelPaddingPx).coerceAtLeast(0f)

        // Folds from Float.MAX_VALUE, but holders is non-empty here, so the result is always a
        // fitted size.
        val nameSizePx = holders.fold(Float.MAX_VALUE) { min, holder ->
            minOf(min, holder.binding.tvPackageName.fitTextSize(
                text = holder.binding.tvPackageName.text.toString(),
                targetWidthPx = availableWidthPx,
                maxSizeSp = MAX_NAME_TEXT_SIZE_SP
            ))
        }

        val priceSizePx = holders.fold(Float.MAX_VALUE) { min, holder ->
            val priceText = "${holder.binding.tvPrice.text}${holder.binding.tvPerWeek.text}"
            minOf(min, holder.binding.tvPrice.fitTextSize(
                text = priceText,
                targetWidthPx = availableWidthPx,
                maxSizeSp = MAX_PRICE_TEXT_SIZE_SP
            ))
        }

        val visibleLabelHolders = holders.filter { it.binding.tvTopLabel.visibility == View.VISIBLE }
        // Null when no card shows a label, in which case label sizes are left untouched.
        val labelSizePx = if (visibleLabelHolders.isNotEmpty()) {
            visibleLabelHolders.fold(Float.MAX_VALUE) { min, holder ->
                minOf(min, holder.binding.tvTopLabel.fitTextSize(
                    text = holder.binding.tvTopLabel.text.toString(),
                    targetWidthPx = availableWidthLabelPx,
                    maxSizeSp = MAX_LABEL_TEXT_SIZE_SP
                ))
            }
        } else null

        holders.forEach { holder ->
            with(holder.binding) {
                tvPackageName.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameSizePx)
                tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, priceSizePx)
                tvPerWeek.setTextSize(TypedValue.COMPLEX_UNIT_PX, priceSizePx)
                if (tvTopLabel.visibility == View.VISIBLE && labelSizePx != null) {
                    tvTopLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelSizePx)
                }
            }
        }
    }

    /**
     * Scales the base SKU's price to the item's period; for example, a base price of 1.99 gives
     * 103.48 for a yearly item. Returns null with no base SKU or for any other period.
     */
    private fun strikePrice(item: SkuInfo): Float? {
        val baseSku = listItem.find { it.isBaseSku() }
        // Prices are in micros
        val baseSkuPrice = baseSku?.sku?.d()?.j()?.div(1E6f) ?: return null
        return when {
            item.isWeekly() -> baseSkuPrice * 4
            item.isYearly() -> baseSkuPrice * 52
            item.isMonthly() -> baseSkuPrice * 12
            else -> null
        }
    }

    /**
     * Rounds the saving up to a whole percent: a strike price of 103.48 and a real price of 39.99
     * give 63.49 / 103.48 ≈ 61.4%, shown as "62". A real price above the strike price yields null,
     * so no "% OFF" text appears.
     */
    private fun percentageDiscount(item: SkuInfo): String? {
        val strikePrice = strikePrice(item) ?: return null

        val realPrice = item.sku.d().j().div(1E6f)
        val discount = strikePrice - realPrice
        if (discount < 0) return null
        return kotlin.math.ceil(discount / strikePrice * 100).toInt().toString()
    }

    /**
     * True when the value reached through the item's sku contains any entry of firstPromotedItems;
     * false when there is no screen config or no such list.
     */
    private fun isFirstPromotedItem(item: SkuInfo): Boolean {
        return item.sku.d()
            .b()
            .let {
                directStoreScreenConfig?.firstPromotedItems?.any { promotedItem ->
                    it.contains(promotedItem)
                } ?: false
            }
    }

    /**
     * Keeps the whole binding so that the binding and text-size passes can reach every view of a
     * card.
     */
    class DirectStoreHolder(val binding: ItemPremiumAdapter103Binding) : BaseRecycleViewHolder(binding.root)
}
