package unnamed

import ai.fenribex.grammargpt.core.ads.model.CalPriceUnit
import ai.fenribex.grammargpt.core.common.ext.getFormattedCurrency
import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.utils.getFormattedPrice
import co.solvaza.library.utils.getPriceMicros

/** One plan entry of a paywall's screen config. */
typealias DirectStoreItemConfig = PriceInfo

/**
 * The plan entry of [this] screen config whose item is part of the product id; entries without an
 * item are skipped and the first match wins.
 */
fun DirectStoreScreenConfig.findMatchingProduct(skuInfo: SkuInfo): DirectStoreItemConfig? =
    configs?.firstOrNull { it?.productId != null && skuInfo.sku.productDetails.productId.contains(it.productId) }

/** "month" breaks the price down per month; "week", none or any other unit per week. */
val DirectStoreItemConfig.priceUnit: CalPriceUnit
    get() = if (unit == "month") CalPriceUnit.PER_MONTH else CalPriceUnit.PER_WEEK

/** Plan entries for one style's rows, read from the screen config. */
object DirectStoreItemMapper {

    fun findItemConfig(config: DirectStoreScreenConfig, skuInfo: SkuInfo) = config.findMatchingProduct(skuInfo)
    fun toItemConfig(config: DirectStoreScreenConfig, skuInfo: SkuInfo) = config.findMatchingProduct(skuInfo)
    fun map(config: DirectStoreScreenConfig, skuInfo: SkuInfo) = config.findMatchingProduct(skuInfo)
    fun getItemConfig(config: DirectStoreScreenConfig, skuInfo: SkuInfo) = config.findMatchingProduct(skuInfo)
    fun mapItemConfig(config: DirectStoreScreenConfig, skuInfo: SkuInfo) = config.findMatchingProduct(skuInfo)
    fun createItemConfig(config: DirectStoreScreenConfig, skuInfo: SkuInfo) = config.findMatchingProduct(skuInfo)
    fun getItemDisplayConfig(config: DirectStoreScreenConfig, skuInfo: SkuInfo) = config.findMatchingProduct(skuInfo)

    /** The price spread over the entry's weeks (1 when unset), e.g. 9.99 over 2 weeks shows 5.00. */
    fun pricePerWeek(config: DirectStoreItemConfig, skuInfo: SkuInfo): String {
        val details = skuInfo.sku.productDetails
        return details.getFormattedCurrency(details.getPriceMicros() / 1_000_000f / (config.periodCount ?: 1))
    }

    /** A month counted as four weeks. */
    private fun pricePerMonthValue(config: DirectStoreItemConfig, skuInfo: SkuInfo): String {
        val details = skuInfo.sku.productDetails
        return details.getFormattedCurrency(details.getPriceMicros() / 1_000_000f / (config.periodCount ?: 1) * 4)
    }

    fun pricePerUnit(config: DirectStoreItemConfig, skuInfo: SkuInfo) = pricePerWeek(config, skuInfo)
    fun formatPerUnit(config: DirectStoreItemConfig, skuInfo: SkuInfo) = pricePerWeek(config, skuInfo)

    /** The description with "%@" replaced by the weekly price. */
    fun getDescription(config: DirectStoreItemConfig, skuInfo: SkuInfo): String =
        config.description.orEmpty().replace("%@", pricePerWeek(config, skuInfo))

    fun getPricePerPeriod(config: DirectStoreItemConfig, skuInfo: SkuInfo) = getDescription(config, skuInfo)
    fun priceText(config: DirectStoreItemConfig, skuInfo: SkuInfo) = getDescription(config, skuInfo)
    fun getPriceText(config: DirectStoreItemConfig, skuInfo: SkuInfo) = getDescription(config, skuInfo)
    fun pricePerUnitLabel(config: DirectStoreItemConfig, skuInfo: SkuInfo) = getDescription(config, skuInfo)

    /** The description with "%@" replaced by the monthly price. */
    fun getPricePerMonth(config: DirectStoreItemConfig, skuInfo: SkuInfo): String =
        config.description.orEmpty().replace("%@", pricePerMonthValue(config, skuInfo))

    fun getPerMonthDescription(config: DirectStoreItemConfig?, skuInfo: SkuInfo): String =
        config?.let { getPricePerMonth(it, skuInfo) }.orEmpty()

    /** The label with "%@" replaced by the plan's full price. */
    fun formatLabel(config: DirectStoreItemConfig, skuInfo: SkuInfo): String =
        config.label.orEmpty().replace("%@", skuInfo.sku.productDetails.getFormattedPrice())

    fun applySkuFormat(config: DirectStoreItemConfig, skuInfo: SkuInfo) = formatLabel(config, skuInfo)
    fun priceLabel(config: DirectStoreItemConfig?, skuInfo: SkuInfo) = config?.let { pricePerWeek(it, skuInfo) }.orEmpty()
}
