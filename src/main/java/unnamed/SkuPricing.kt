package unnamed

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.TextUnit
import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.utils.getFormattedPrice
import co.solvaza.library.utils.getPriceMicros
import com.android.billingclient.api.BillingClient

/** The screen config whose plan entries price the SKU cards. */
typealias SkuPriceConfig = DirectStoreScreenConfig

/** The config's plan entry for [sku], matched by product id. */
fun priceInfoFor(config: SkuPriceConfig, sku: SkuInfo): PriceInfo? =
    config.configs?.firstOrNull { it?.productId == sku.sku.productDetails.productId }

object DirectStorePricing {
    fun priceInfoFor(config: SkuPriceConfig?, sku: SkuInfo): PriceInfo? = config?.let { unnamed.priceInfoFor(it, sku) }
}

/** The unit shown after a price ("/week"). */
val PriceInfo.priceSuffix: String? get() = unit

fun isFree(info: SkuInfo): Boolean = info.sku.isFree()

/** One text size per row part, shared by all cards so they stay level. */
data class SkuTextSizes(val nameFontSize: TextUnit, val priceFontSize: TextUnit, val badgeFontSize: TextUnit)

object PriceFormatter {
    private fun price(sku: SkuInfo): Float = sku.sku.productDetails.getPriceMicros() / 1_000_000f

    /** The price per the entry's period unit: 48 over a periodCount of 12 gives 4. */
    fun priceValue(price: PriceInfo?, sku: SkuInfo): Float = price(sku) / (price?.periodCount ?: 1)

    /** The entry's subtitle with the price per unit in place of "%@"; no entry, no text. */
    fun descriptionOf(price: PriceInfo?, sku: SkuInfo): String = price?.let { formatPrice(it, sku) } ?: ""

    fun isPurchased(sku: SkuInfo): Boolean = sku.sku.purchases?.isNotEmpty() == true

    /** Whether the config promotes [sku] (its id contains a first promoted item). */
    fun hasDiscount(config: SkuPriceConfig?, sku: SkuInfo): Boolean =
        config?.firstPromotedItems?.any { sku.sku.productDetails.productId.contains(it) } == true

    /**
     * How far [sku] falls below the weekly plan's price scaled to its period, rounded up as a
     * percent (weekly 2.00 as a yearly 104.00 against 52.00 gives 50); null without a weekly plan,
     * for other periods, or when it costs more.
     */
    fun discountPercent(sku: SkuInfo, skus: List<SkuInfo>): Int? {
        val weekly = skus.find { it.isWeeklySku() }?.let { price(it) } ?: return null
        val scaled = when {
            sku.isMonthlySku() -> weekly * 4
            sku.isYearlySku() -> weekly * 52
            sku.isQuarterSku() -> weekly * 12
            else -> return null
        }
        val off = scaled - price(sku)
        return if (off < 0f) null else Math.ceil((off / scaled * 100).toDouble()).toInt()
    }
}

object SkuHelper {
    fun isSubscription(sku: SkuInfo): Boolean =
        sku.sku.productDetails.productType == BillingClient.ProductType.SUBS

    /** The plan entry's action text with its price in place of "%@"; blank without one. */
    @Suppress("UNUSED_PARAMETER")
    fun purchaseButtonText(sku: SkuInfo?, price: PriceInfo?, skus: List<SkuInfo>): String {
        if (sku == null || price == null) return ""
        return (price.action ?: "").replace("%@", sku.sku.productDetails.getFormattedPrice())
    }
}

object ColorValue {
    val buttonText = Color.White
    /** The processing animation's tint in dark theme. */
    val darkThemeTint = Color.White
}
