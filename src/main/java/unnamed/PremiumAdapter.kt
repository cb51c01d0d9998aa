/*
 * Shows SKU cards side by side in a RecyclerView, with each card's width set to the RecyclerView
 * width divided by the item count, and makes every card use one shared text size for name, price
 * and top label. onAttachedToRecyclerView stores the list and hides it at alpha 0. Each
 * onViewAttachedToWindow then calls applyItemWidth, which either stamps memorized sizes or, once
 * every item has a bound holder, measures the smallest fitting size across them and memorizes it.
 * revealIfReady fades the list in only after revealPending is true, a list is attached and a width
 * is known. submitList and width changes clear the memorized sizes so the next attach
 * recalibrates.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ads.model.CalPriceUnit
import ai.fenribex.grammargpt.core.common.ext.fitTextSize
import ai.fenribex.grammargpt.core.common.ext.formatCurrencyFraction
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.databinding.ItemPremiumAdapter103Binding
import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.utils.BillingUtils

class PremiumAdapter(
    val context: Context,
    val storeStyle: DirectStoreScreenConfig?,
    directStoreStyle: DirectStoreStyle
) : BaseSkuAdapter<PremiumViewHolder3>() {

    /**
     * bindViewHolder highlights a card by comparing its position with this value, not with the
     * isSelected argument; -1 matches no position, so no card starts highlighted.
     */
    var selectedIndex = -1

    /**
     * Set to true only by revealIfReady and never reset here, so the fade-in runs at most once per
     * adapter.
     */
    var revealed = false
    /**
     * Only read in this class; something outside it must set it to true before any reveal can
     * happen.
     */
    var revealPending = false
    var recyclerView: RecyclerView? = null
    /**
     * Memorized sizes in pixels, shared by all cards; null means not calibrated yet.
     */
    var packageNameTextSize: Float? = null
    var priceTextSize: Float? = null
    var topLabelTextSize: Float? = null
    /**
     * Invoked once, right after the fade-in starts.
     */
    var onRevealListener: (() -> Unit)? = null

    /**
     * Last width passed to applyItemWidth; while it is 0, calibration and reveal wait.
     */
    var containerWidth = 0

    init {
        val pair = RemoteConfigs.itemStoreConfig
        RemoteConfigs.filterDirectAdapterItems(directStoreStyle)
        // Ids come from getItemId, so a card keeps its identity across list updates while its
        // product id is unchanged.
        setHasStableIds(true)
    }

    companion object {
        /**
         * The key changes when the id, price or trial availability changes; for example,
         * "weekly|4990000|true" becomes "weekly|4990000|false" when the offers disappear, which
         * forces recalibration.
         */
        fun buildItemKey(item: SkuInfo): String {
            val sku = item.sku.productDetails
            val hasFreeTrial = item.sku.offers?.isNotEmpty() == true
            val priceMicros = BillingUtils.getPriceMicros(sku)
            return "${sku.productId}|$priceMicros|$hasFreeTrial"
        }
    }

    override fun getLayoutId() = R.layout.item_premium_adapter_103

    override fun createViewHolder(view: View): PremiumViewHolder3 =
        PremiumViewHolder3(
            ItemPremiumAdapter103Binding.inflate(LayoutInflater.from(view.context), view as ViewGroup, false)
        )

    override fun submitList(newList: List<SkuInfo>) {
        // After the reveal, an empty update is ignored so cards already on screen are not wiped.
        if (revealed && newList.isEmpty() && items.isNotEmpty()) return
        val oldKeys = items.map { buildItemKey(it) }
        val newKeys = newList.map { buildItemKey(it) }
        // Compares ordered lists, so the same items in a new order count as a change.
        if (oldKeys == newKeys) {
            // Keep calibrated text sizes; just refresh items so bind sees new SkuInfo.
            items.clear()
            items.addAll(newList)
        } else {
            // New texts may need other sizes, so calibration restarts on the next attach.
            packageNameTextSize = null
            priceTextSize = null
            topLabelTextSize = null
            super.submitList(newList)
        }
    }

    override fun bindViewHolder(
        holder: PremiumViewHolder3,
        position: Int,
        item: SkuInfo,
        price: String,
        subscriptionPeriod: String,
        displayName: String,
        description: String,
        isBuy: Boolean,
        priceWithoutCurrencyCode: String?,
        isPurchased: Boolean,
        isBestSaving: Boolean,
        isSelected: Boolean
    ) {
        // The card background follows selectedIndex only.
        val isSelectedItem = position == selectedIndex
        val config = storeStyle?.findMatchingProduct(item)
        with(holder.binding) {
            val ctx = root.context

            // Card background for selected vs unselected state.
            val bgRes = if (isSelectedItem) R.drawable.bg_item_selected_zomp
            else R.drawable.bg_item_unselected_border
            bg.background = ContextCompat.getDrawable(ctx, bgRes)

            // Percentage label
            val discount = getDiscountPercent(item)
            // Top label: shown for promoted, trial or purchased items.
            val isTrial = item.isTrialSku()
            // Promotion is a substring test: a product id containing any entry of
            // firstPromotedItems gets the label.
            val fullPathMarksBestSaving = item.sku.productDetails.productId
            val pushedLabel = storeStyle?.firstPromotedItems
                ?.any { fullPathMarksBestSaving.contains(it) } ?: false
            val showLabel = pushedLabel || isTrial || isPurchased
            tvTopLabel.isVisible = showLabel
            if (showLabel) {
                tvTopLabel.setTextColor(ctx.color(R.color.white))
                tvTopLabel.background?.setTint(ContextCompat.getColor(ctx, R.color.zomp))
                // Precedence is purchased, then trial, then discount; a promoted item that has no
                // discount shows an empty label.
                tvTopLabel.text = when {
                    isPurchased -> ctx.getString(R.string.purchased)
                    isTrial      -> config?.formattedDiscountPercentage()
                        ?: config?.localizedTaggedSuffix().orEmpty()
                    discount != null -> "$discount% ${ctx.getString(R.string.text_off).uppercase()}"
                    else -> ""
                }
            }

            // Package name
            val displayName = config?.localizedDisplayNameIfAvailable() ?: item.displayName
            tvPackageName.text = displayName

            // Micros become major units, for example 4_990_000 becomes 4.99.
            val micros = BillingUtils.getPriceMicros(item.sku.productDetails)
            val rawPrice = micros / 1_000_000f
            // Per-week pricing divides the full price by effectiveSuffix; if it returns 52, then
            // 49.99 becomes about 0.96.
            val unitPrice = if (config?.superwallUnit == CalPriceUnit.PER_WEEK) {
                rawPrice / (config?.effectiveSuffix() ?: 1).toFloat()
            } else {
                rawPrice
            }
            val price = formatCurrencyFraction(item.sku.productDetails, unitPrice)
            tvPrice.text = price

            // An empty suffix hides the per-week view.
            val priceUnit = config?.localizedTaggedSuffix() ?: ""
            tvPerWeek.text = priceUnit
            tvPerWeek.isVisible = priceUnit.isNotEmpty()

        }
    }

    /**
     * The reference is the first weekly item in items; without one, no discount is shown.
     */
    fun getDiscountPercent(item: SkuInfo): String? {
        val weeklyPrice =
            items
                .firstOrNull { it.isWeeklySku() }
                ?.let { BillingUtils.getPriceMicros(it.sku.productDetails) / 1_000_000f }

        // Price of the same period when paid week by week.
        val comparisonRef = when {
            weeklyPrice == null                   -> null
            // The weekly price times the weeks in the period (4, 52 or 12). Example: weekly 4.99
            // and yearly 39.99 give 259.48 and 219.49 saved, 84.59 percent, ceiled to 85, kept
            // because it ends in 5.
            item.isMonthlySku()                  -> weeklyPrice * 4
            item.isYearlySku()                   -> weeklyPrice * 52
            item.isQuarterSku()                  -> weeklyPrice * 12
            else                                  -> null
        } ?: return null

        val priceMicros = BillingUtils.getPriceMicros(item.sku.productDetails)
        val currentEquiv = priceMicros / 1_000_000f

        val saving = comparisonRef - currentEquiv
        // A dearer plan gets no label; equal prices give "0".
        if (saving < 0f) return null
        // Round to the nearest ten, keeping values that end in 5.
        val rounded = kotlin.math.ceil(saving / comparisonRef * 100f).toInt().let { n ->
            val lastDigit = n % 10
            when {
                lastDigit == 5  -> n
                // For example, 72 becomes 70 here and 77 becomes 80 in the next branch.
                lastDigit < 5   -> n - lastDigit
                else            -> n + (10 - lastDigit)
            }
        }
        return rounded.toString()
    }

    override fun getItemId(position: Int): Long = items[position].sku.productDetails.productId.hashCode().toLong()

    /**
     * Called for each holder as it attaches, so calibration can only finish once the last card is
     * bound.
     */
    fun applyItemWidth(holder: PremiumViewHolder3, itemWidth: Int) {
        // A new width makes the memorized sizes stale.
        if (containerWidth != itemWidth) {
            packageNameTextSize = null
            priceTextSize = null
            topLabelTextSize = null
        }
        containerWidth = itemWidth

        val card = holder.binding.root
        // Params are reassigned only on a real change, which avoids extra layout passes.
        if (card.layoutParams.width != itemWidth) {
            card.layoutParams = card.layoutParams.apply { width = itemWidth }
            card.requestLayout()
        }

        // Once calibrated, stamp memorized sizes on this holder to avoid jitter.
        packageNameTextSize?.let { nameSize ->
            holder.binding.apply {
                // Fast path: the name size is memorized, so the sizes are reused without
                // measuring; price and label sizes apply only if they were memorized too.
                tvPackageName.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, nameSize)
                priceTextSize?.let { pSize ->
                    tvPrice.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, pSize)
                    tvPerWeek.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, pSize)
                }
                topLabelTextSize?.let { lSize ->
                    if (tvTopLabel.isVisible) {
                        tvTopLabel.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, lSize)
                    }
                }
            }
            // Returning here skips recalibration.
            revealIfReady()
            return
        }

        // Calibrate using all currently bound holders.
        val rv = recyclerView ?: run { revealIfReady(); return }
        if (containerWidth <= 0) { revealIfReady(); return }

        val boundHolders = mutableListOf<PremiumViewHolder3>()
        for (i in 0 until rv.childCount) {
            val child = rv.getChildAt(i)
            val viewHolder = rv.getChildViewHolder(child) as? PremiumViewHolder3 ?: continue
            boundHolders.add(viewHolder)
        }
        // With 3 items, the first two attaches exit here and the third one calibrates.
        if (boundHolders.isEmpty() || boundHolders.size < items.size) { revealIfReady(); return }

        val resources = context.resources
        // Horizontal paddings in dp, converted to pixels and subtracted from the card width to get
        // the text width.
        val horizontalPaddingPx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 12f + 12f + 6f + 6f, resources.displayMetrics
        )
        val availableWidthPx = (containerWidth.toFloat() - horizontalPaddingPx).coerceAtLeast(0f)
        val labelHorizontalPaddingPx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 12f + 12f, resources.displayMetrics
        )
        val labelWidthPx = (containerWidth.toFloat() - labelHorizontalPaddingPx).coerceAtLeast(0f)

        // Package name
        val minNameSize = boundHolders.first().let {
            // fitTextSize is applied with a 16dp floor; the minimum over all cards is kept so the
            // longest name fits everywhere.
            fitTextSize(it.binding.tvPackageName, it.binding.tvPackageName.text.toString(), availableWidthPx, minDpSize = 16f)
        }.let { first ->
            boundHolders.drop(1).fold(first) { acc, h ->
                minOf(acc, fitTextSize(h.binding.tvPackageName, h.binding.tvPackageName.text.toString(), availableWidthPx, minDpSize = 16f))
            }
        }

        // Price + per-week suffix: smallest fitting size across all rows
        val priceUnitString = boundHolders.first().let { h ->
            val unitTxt = if (h.binding.tvPerWeek.isVisible) h.binding.tvPerWeek.text.toString() else ""
            "${h.binding.tvPrice.text}$unitTxt"
        }
        // Price and suffix are measured as one string because they share a row, and the result is
        // applied to both views.
        val minPriceSize = boundHolders.drop(1).fold(
            fitTextSize(boundHolders.first().binding.tvPrice, priceUnitString, availableWidthPx, minDpSize = 14f)
        ) { acc, h ->
            val unitTxt = if (h.binding.tvPerWeek.isVisible) h.binding.tvPerWeek.text.toString() else ""
            val s = fitTextSize(h.binding.tvPrice, "${h.binding.tvPrice.text}$unitTxt", availableWidthPx, minDpSize = 14f)
            minOf(acc, s)
        }

        // Top label: only from visible labels, fallback null.
        val visibleLabels = boundHolders.filter { it.binding.tvTopLabel.isVisible }
        // Null when no label is visible; labels then keep their current size.
        val minLabelSize = if (visibleLabels.isEmpty()) null else {
            val first = visibleLabels.first()
            visibleLabels.drop(1).fold(
                fitTextSize(first.binding.tvTopLabel, first.binding.tvTopLabel.text.toString(), labelWidthPx, minDpSize = 12f)
            ) { acc, h ->
                minOf(acc, fitTextSize(h.binding.tvTopLabel, h.binding.tvTopLabel.text.toString(), labelWidthPx, minDpSize = 12f))
            }
        }

        // Memorized so later attaches take the fast path.
        packageNameTextSize = minNameSize
        priceTextSize = minPriceSize
        topLabelTextSize = minLabelSize

        // Apply globally so every child has the same text size.
        boundHolders.forEach { h ->
            h.binding.apply {
                tvPackageName.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, minNameSize)
                tvPrice.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, minPriceSize)
                tvPerWeek.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, minPriceSize)
                if (tvTopLabel.isVisible && minLabelSize != null) {
                    tvTopLabel.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, minLabelSize)
                }
            }
        }
        revealIfReady()
    }

    /**
     * Guards run in order; once revealed, the method returns immediately.
     */
    fun revealIfReady() {
        if (revealed || !revealPending) return
        val rv = recyclerView ?: return
        if (containerWidth <= 0) return

        revealed = true
        // Fades from the alpha 0 set on attach to 1 over 150 ms.
        rv.animate()
            .alpha(1f)
            .setDuration(150)
            .start()
        onRevealListener?.invoke()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The next line hides an unrevealed list so cards do not appear at unfitted sizes.
        this.recyclerView = recyclerView
        // Apply current reveal state to newly attached RV.
        recyclerView.alpha = if (revealed) 1f else 0f
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // While detached, applyItemWidth and revealIfReady exit early.
        this.recyclerView = null
    }

    override fun onViewAttachedToWindow(holder: PremiumViewHolder3) {
        super.onViewAttachedToWindow(holder)
        val rv = recyclerView ?: return
        val count = items.size
        // Also prevents dividing by zero below.
        if (count <= 0) return

        // Splits the width evenly, for example 1080 px with 3 items gives 360 px each; if the
        // width is still 0, the work is posted to run after layout, and a width that is still 0
        // leaves containerWidth at 0 so calibration waits.
        if (rv.width > 0) {
            applyItemWidth(holder, rv.width / count)
        } else {
            // Width not known yet: retry once the view has been laid out.
            rv.post { applyItemWidth(holder, rv.width / count) }
        }
    }
}
