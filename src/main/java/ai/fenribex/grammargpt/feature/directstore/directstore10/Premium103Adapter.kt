/*
 * Shows subscription products as a row of equal-width cards in a RecyclerView, outlining the
 * selected card and putting a top label on purchased, special-offer or promoted items. Discount
 * percentages are worked out against the price of the list's weekly item. Each holder that
 * attaches gets the RecyclerView's width divided by the item count. Once every item has an
 * attached holder, text sizes are fitted, and the smallest size for each field is cached and
 * shared by all cards. The list stays transparent until requestReveal has been called and a width
 * is known; it then fades in and calls onRevealed.
 */
package ai.fenribex.grammargpt.feature.directstore.directstore10

import unnamed.priceUnit
import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ads.model.CalPriceUnit
import ai.fenribex.grammargpt.core.common.ext.fitTextSize
import ai.fenribex.grammargpt.core.common.ext.getFormattedPriceWithAmount
import ai.fenribex.grammargpt.core.directstore.base.AppBaseDirectStoreAdapter
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.databinding.ItemPremiumAdapter103Binding
import android.content.Context
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.utils.getPriceMicros
import co.solvaza.library.views.base.BaseRecycleViewHolder
import kotlin.math.ceil
import unnamed.AdapterItemConfig
import unnamed.DirectStoreConfigFactory
import unnamed.DirectStoreItemConfig
import unnamed.DirectStoreItemMapper
import unnamed.DirectStoreScreenConfig
import unnamed.PromotionChecker

/**
 * Cards split the RecyclerView's width evenly, so this adapter suits a short list shown side by
 * side without scrolling.
 */
@StabilityInferred(parameters = 0)
class Premium103Adapter(
    private val context: Context,
    private val directStoreScreenConfig: DirectStoreScreenConfig?,
    directStoreStyle: DirectStoreStyle,
) : AppBaseDirectStoreAdapter<Premium103Adapter.DirectStoreHolder>() {
    private var directAdapterItemConfig: List<AdapterItemConfig>? = null
    /**
     * Holds the adapter position of the highlighted card, or UNSELECTED_POSITION when none is
     * selected; it changes only through setSelected.
     */
    private var selectedPosition: Int = UNSELECTED_POSITION
    private var recyclerView: RecyclerView? = null
    /**
     * Holds the last width given to a card by setHolderWidth. It stays 0 until a width is
     * measured, and while it is 0 both the reveal and text fitting are blocked.
     */
    private var itemWidthPx: Int = 0
    /**
     * Once set, this flag is never cleared, so the fade-in and onRevealed happen at most once per
     * adapter.
     */
    private var isRevealed = false
    private var revealRequested = false

    /**
     * Shared text sizes in px, computed for the current itemWidthPx.
     * `null` means not yet computed. Reset whenever the item set or width changes.
     */
    private var cachedNameSizePx: Float? = null
    private var cachedPriceSizePx: Float? = null
    private var cachedLabelSizePx: Float? = null

    /**
     * Invoked once, right after the fade-in animation starts.
     */
    var onRevealed: (() -> Unit)? = null

    init {
        directAdapterItemConfig = DirectStoreConfigFactory.createItemConfigs(directStoreStyle)
        // Stable ids rely on getItemId below.
        setHasStableIds(true)
    }

    /**
     * The id comes from productId alone, so a product keeps its id across updateList calls even
     * when its price changes.
     */
    override fun getItemId(position: Int): Long =
        listItem[position].sku.productDetails
            .productId
            .hashCode()
            .toLong()

    override fun getLayoutResourceId(): Int = R.layout.item_premium_adapter_103

    override fun onCreateViewHolder(view: View): DirectStoreHolder {
        // Inflates with the given view as parent but does not attach the item, leaving that to the
        // RecyclerView.
        val binding = ItemPremiumAdapter103Binding.inflate(LayoutInflater.from(view.context), view as ViewGroup, false)
        return DirectStoreHolder(binding)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        // The list is hidden until the reveal. Reattaching after the reveal shows it at once,
        // without a fade.
        recyclerView.alpha = if (isRevealed) 1f else 0f
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    override fun onViewAttachedToWindow(holder: DirectStoreHolder) {
        super.onViewAttachedToWindow(holder)
        // Every attach re-applies the card width, which in turn drives text fitting and the reveal
        // attempt.
        applyItemWidth(holder)
    }

    /**
     * Safe to call before the list is attached or measured: the request is remembered, and
     * setHolderWidth retries tryReveal.
     */
    fun requestReveal() {
        revealRequested = true
        tryReveal()
    }

    override fun updateList(newList: List<SkuInfo>) {
        // Once revealed, an empty list does not replace the items already shown.
        if (isRevealed && newList.isEmpty() && listItem.isNotEmpty()) return

        // A signature combines productId, price in micros and whether offers exist, e.g.
        // "id|4990000|true"; lists are equal only if all signatures match in order.
        val oldSignatures = listItem.map { signature(it) }
        val newSignatures = newList.map { signature(it) }
        if (oldSignatures == newSignatures) {
            // Same items in the same order — replace the data without notifying.
            listItem.clear()
            listItem.addAll(newList)
            return
        }

        // A different item set invalidates the shared text sizes before the base class rebinds.
        cachedNameSizePx = null
        cachedPriceSizePx = null
        cachedLabelSizePx = null
        super.updateList(newList)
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
        isTestingMode: Boolean,
    ) {
        val isSelected = position == selectedPosition
        // Stays null when there is no screen config; the bind helpers then fall back to SkuInfo
        // fields and hide config-driven text.
        val itemConfig = directStoreScreenConfig?.let { DirectStoreItemMapper.toItemConfig(it, item) }
        val binding = holder.binding
        val ctx = binding.root.context

        binding.clRoot.background =
            ContextCompat.getDrawable(
                ctx,
                if (isSelected) R.drawable.bg_item_selected_zomp else R.drawable.bg_item_unselected_border,
            )

        bindTopLabel(binding, ctx, item, itemConfig, isPurchased)
        bindPriceRow(binding, item, itemConfig)
    }

    /**
     * Rebinds only the old and new cards; moving from 0 to 2 notifies positions 0 and 2, and
     * passing UNSELECTED_POSITION just clears the highlight.
     */
    fun setSelected(position: Int) {
        if (selectedPosition == position) return
        val old = selectedPosition
        selectedPosition = position
        if (old != UNSELECTED_POSITION) notifyItemChanged(old)
        if (position != UNSELECTED_POSITION) notifyItemChanged(position)
    }

    /**
     * Returns listItem itself on each access, so it reflects later updates.
     */
    val skuItems: List<SkuInfo> get() = listItem

    /**
     * Gives the same value used in the top label, e.g. "80", or null when no discount can be
     * derived.
     */
    fun getBadgePercentage(item: SkuInfo): String? = percentageDiscount(item)

    private fun signature(item: SkuInfo): String {
        val pd = item.sku.productDetails
        val hasOffers = pd.subscriptionOfferDetails?.isNotEmpty() == true
        return "${pd.productId}|${pd.getPriceMicros()}|$hasOffers"
    }

    private fun bindTopLabel(
        binding: ItemPremiumAdapter103Binding,
        ctx: Context,
        item: SkuInfo,
        itemConfig: DirectStoreItemConfig?,
        isPurchased: Boolean,
    ) {
        binding.tvTopLabel.let { label ->
            val discountPercent = percentageDiscount(item)
            val isSpecialOffer = PromotionChecker.isSpecialOffer(item)
            val isPromoted = isFirstPromotedItem(item)
            // The text priority is: purchased, then the special-offer config text, then a
            // discount. A promoted item with none of these gets a visible label with empty text.
            val showLabel = isPromoted || isSpecialOffer || isPurchased
            label.isVisible = showLabel
            if (showLabel) {
                label.setTextColor(ContextCompat.getColor(ctx, R.color.white))
                // The tint is skipped when the label has no background.
                label.background?.setTint(ContextCompat.getColor(ctx, R.color.zomp))
                label.text =
                    when {
                        isPurchased -> ctx.getString(R.string.purchased)
                        isSpecialOffer ->
                            itemConfig?.label
                                ?: itemConfig?.description
                                ?: ""
                        // Produces text such as "80% " followed by the upper-cased text_off
                        // string.
                        discountPercent != null ->
                            "$discountPercent% ${ctx.getString(R.string.text_off).uppercase()}"
                        else -> ""
                    }
            }
        }
    }

    private fun bindPriceRow(
        binding: ItemPremiumAdapter103Binding,
        item: SkuInfo,
        itemConfig: DirectStoreItemConfig?,
    ) {
        binding.tvPackageName.text =
            itemConfig?.action
                ?: item.displayName
        // Converts micros to currency units, e.g. 29_990_000 becomes 29.99.
        var priceAmount = item.sku.productDetails.getPriceMicros().toFloat() / 1_000_000f
        // For a PER_WEEK config the total is spread over periodCount, e.g. 29.99 over 4 gives
        // about 7.50; without a count it is divided by 1. The equality check also makes itemConfig
        // non-null on the next line.
        if (itemConfig?.priceUnit == CalPriceUnit.PER_WEEK) {
            priceAmount /= (itemConfig.periodCount ?: 1)
        }
        binding.tvPrice.text =
            item.sku.productDetails.getFormattedPriceWithAmount(
                amount = priceAmount,
            )
        // The per-week line hides itself when the config or its description is missing.
        val perWeekText = itemConfig?.description.orEmpty()
        binding.tvPerWeek.text = perWeekText
        binding.tvPerWeek.isVisible = perWeekText.isNotEmpty()
    }

    private fun isFirstPromotedItem(item: SkuInfo): Boolean {
        val id = item.sku.productDetails.productId
        // Matches by substring, so any configured entry contained in the productId counts. It
        // returns false when the config or its list is null.
        return directStoreScreenConfig?.firstPromotedItems?.any { id.contains(it) } == true
    }

    /**
     * Example: weekly 4.99 and a yearly item at 59.99 give a strike price of 259.48 and a discount
     * of 199.49. That is 76.88 percent, which ceil makes 77, and rounding then gives "80".
     */
    private fun percentageDiscount(item: SkuInfo): String? {
        val strikePrice = strikePrice(item) ?: return null
        val discount = strikePrice - (item.sku.productDetails.getPriceMicros().toFloat() / 1_000_000f)
        // A price above the strike price yields no badge; equal prices yield "0".
        if (discount < 0) return null
        val percent = ceil((discount / strikePrice * 100).toDouble()).toInt()
        return roundToUnitFive(percent).toString()
    }

    /**
     * Keeps a last digit of 5, rounds 0–4 down to the ten and 6–9 up: 43 becomes 40, 45 stays 45,
     * 47 becomes 50.
     */
    private fun roundToUnitFive(pct: Int): Int {
        val unit = pct % 10
        return when {
            unit == 5 -> pct
            unit < 5 -> pct - unit
            else -> pct + (10 - unit)
        }
    }

    private fun strikePrice(item: SkuInfo): Float? {
        // The reference is the first weekly item in the list. Without one, no item gets a
        // discount.
        val weeklyItem = listItem.firstOrNull { PromotionChecker.isWeeklyItem(it) } ?: return null
        val weeklyPrice = weeklyItem.sku.productDetails.getPriceMicros().toFloat() / 1_000_000f
        return when {
            // Strike prices assume 4 weeks per month, 52 per year and 12 per quarter.
            PromotionChecker.isMonthly(item) -> weeklyPrice * 4
            PromotionChecker.isYearly(item) -> weeklyPrice * 52
            PromotionChecker.isQuarterly(item) -> weeklyPrice * 12
            else -> null
        }
    }

    // Fades the list in once a reveal was requested and the item width is known.
    private fun tryReveal() {
        // All three conditions must hold: a request was made, a RecyclerView is attached, and a
        // card width is known. Otherwise the attempt is dropped until the next call.
        if (isRevealed || !revealRequested) return
        val rv = recyclerView ?: return
        if (itemWidthPx <= 0) return
        isRevealed = true
        rv.animate().alpha(1f).setDuration(REVEAL_DURATION_MS).start()
        onRevealed?.invoke()
    }

    // ── Width & text size ──────────────────────────────────────────────────────

    private fun applyItemWidth(holder: DirectStoreHolder) {
        // Integer division spreads the width, e.g. 1080 px over 3 items gives 360 px each; any
        // remainder pixels are left unused.
        val rv = recyclerView ?: return
        val itemCount = listItem.size
        if (itemCount <= 0) return
        if (rv.width > 0) {
            setHolderWidth(holder, rv.width / itemCount)
        } else {
            // Before the first layout the width is 0, so the check is re-run after layout and
            // skipped if the holder has been unbound meanwhile.
            rv.post {
                if (rv.width <= 0 || holder.bindingAdapterPosition == RecyclerView.NO_POSITION) return@post
                setHolderWidth(holder, rv.width / itemCount)
            }
        }
    }

    private fun setHolderWidth(
        holder: DirectStoreHolder,
        width: Int,
    ) {
        // A new width invalidates the fitted sizes, because they depend on the available width.
        if (itemWidthPx != width) {
            cachedNameSizePx = null
            cachedPriceSizePx = null
            cachedLabelSizePx = null
        }
        itemWidthPx = width
        val root = holder.binding.root
        // Layout is requested only on a real change, which avoids repeated relayouts on every
        // attach.
        if (root.layoutParams.width != width) {
            root.layoutParams = root.layoutParams.apply { this.width = width }
            root.requestLayout()
        }
        // The name size serves as the marker for the whole cache, because the name and price sizes
        // are always set together; the label size may legitimately stay null.
        if (cachedNameSizePx != null) {
            applyCachedSizes(holder)
        } else {
            updateAllTextSizes()
        }
        // Setting a width may be the last missing condition for a pending reveal.
        tryReveal()
    }

    private fun applyCachedSizes(holder: DirectStoreHolder) {
        val b = holder.binding
        cachedNameSizePx?.let { b.tvPackageName.setTextSize(TypedValue.COMPLEX_UNIT_PX, it) }
        cachedPriceSizePx?.let {
            b.tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, it)
            b.tvPerWeek.setTextSize(TypedValue.COMPLEX_UNIT_PX, it)
        }
        cachedLabelSizePx?.let {
            // Hidden labels keep their current size; the next fit recomputes it if they become
            // visible.
            if (b.tvTopLabel.isVisible) b.tvTopLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, it)
        }
    }

    /**
     * Measures every bound holder and applies the smallest fitting text size
     * across them to all items, so all cards scale identically. Runs only once
     * every item has a bound holder; the result is cached until the item set
     * or width changes.
     */
    private fun updateAllTextSizes() {
        val rv = recyclerView ?: return
        if (itemWidthPx <= 0) return

        // Only attached children are measured. If fewer holders than items exist, it returns with
        // the cache still empty, so a later setHolderWidth tries again.
        val holders = (0 until rv.childCount).mapNotNull { rv.getChildViewHolder(rv.getChildAt(it)) as? DirectStoreHolder }
        if (holders.isEmpty() || holders.size < listItem.size) return

        val dm = context.resources.displayMetrics

        // Leaves room for the card's padding, e.g. a 360 px card at density 3 leaves 360 − 108 =
        // 252 px for text.
        val contentWidthPx = (itemWidthPx - dp(dm, CONTENT_MARGIN_DP)).coerceAtLeast(0f)
        val labelWidthPx = (itemWidthPx - dp(dm, LABEL_MARGIN_DP)).coerceAtLeast(0f)

        // Taking the minimum over all cards makes the longest name decide the shared size.
        val nameSizeSp =
            holders.minOf { h ->
                h.binding.tvPackageName.fitTextSize(
                    text = h.binding.tvPackageName.text.toString(),
                    maxWidth = contentWidthPx,
                    maxSize = MAX_NAME_TEXT_SIZE_SP,
                )
            }

        val priceSizeSp =
            holders.minOf { h ->
                val priceBinding = h.binding.tvPrice
                val perWeek = h.binding.tvPerWeek
                // Price and per-week text are measured as one string, because both receive the
                // same size.
                val priceText =
                    if (perWeek.isVisible) {
                        "${h.binding.tvPrice.text}${h.binding.tvPerWeek.text}"
                    } else {
                        h.binding.tvPrice.text
                            .toString()
                    }
                priceBinding.fitTextSize(
                    text = priceText,
                    maxWidth = contentWidthPx,
                    maxSize = MAX_PRICE_TEXT_SIZE_SP,
                )
            }

        // Stays null when no card shows a label, so no label size is applied.
        val labelSizeSp =
            holders
                .filter { it.binding.tvTopLabel.isVisible }
                .takeIf { it.isNotEmpty() }
                ?.minOf { h ->
                    h.binding.tvTopLabel.fitTextSize(
                        text = h.binding.tvTopLabel.text.toString(),
                        maxWidth = labelWidthPx,
                        maxSize = MAX_LABEL_TEXT_SIZE_SP,
                    )
                }

        // Storing these lets later attaches use applyCachedSizes instead of measuring again.
        cachedNameSizePx = nameSizeSp
        cachedPriceSizePx = priceSizeSp
        cachedLabelSizePx = labelSizeSp

        holders.forEach { h ->
            val b = h.binding
            b.tvPackageName.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameSizeSp)
            b.tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, priceSizeSp)
            b.tvPerWeek.setTextSize(TypedValue.COMPLEX_UNIT_PX, priceSizeSp)
            if (b.tvTopLabel.isVisible && labelSizeSp != null) {
                b.tvTopLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelSizeSp)
            }
        }
    }

    /**
     * Converts dp to px with the display density.
     */
    private fun dp(
        dm: DisplayMetrics,
        value: Float,
    ): Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, dm)

    class DirectStoreHolder(
        val binding: ItemPremiumAdapter103Binding,
    ) : BaseRecycleViewHolder(binding.root)

    companion object {
        const val UNSELECTED_POSITION = -1
        private const val REVEAL_DURATION_MS = 150L
        // Subtracted from the card width to give the text width for the name and price rows.
        private const val CONTENT_MARGIN_DP = 36f
        // Subtracted from the card width to give the text width for the top label.
        private const val LABEL_MARGIN_DP = 24f

        // Upper bounds for the fitted text sizes.
        private const val MAX_NAME_TEXT_SIZE_SP = 16f
        private const val MAX_PRICE_TEXT_SIZE_SP = 14f
        private const val MAX_LABEL_TEXT_SIZE_SP = 12f
    }
}
