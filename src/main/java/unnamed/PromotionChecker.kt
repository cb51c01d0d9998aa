package unnamed

import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.utils.getFormattedPrice

/** The plan kind checks of a paywall row, over the SkuInfo extensions. */
object PromotionChecker {
    fun isWeekly(item: SkuInfo) = item.isWeekly()
    fun isWeeklyItem(item: SkuInfo) = item.isWeekly()
    fun isWeeklyPlan(item: SkuInfo) = item.isWeekly()
    fun isMonthly(item: SkuInfo) = item.isMonthly()
    fun isMonthlyPlan(item: SkuInfo) = item.isMonthly()
    fun isQuarterly(item: SkuInfo) = item.isQuarterly()
    fun isQuarterPlan(item: SkuInfo) = item.isQuarterly()
    fun isYearly(item: SkuInfo) = item.isYearly()

    /** The yearly plan other plans' strike prices are scaled from. */
    fun isReferencePlan(item: SkuInfo) = item.isYearly()
    fun hasFreeTrial(item: SkuInfo) = item.hasFreeTrial()
    fun hasTrial(item: SkuInfo) = item.hasFreeTrial()
    fun isTrialPromo(item: SkuInfo) = item.isTrialSku()

    /** A one-time (lifetime) purchase. */
    fun isSpecialOffer(item: SkuInfo) = item.isOneTime()
    fun formattedPrice(item: SkuInfo): String = item.sku.productDetails.getFormattedPrice()
    fun formatPrice(item: SkuInfo) = formattedPrice(item)
    fun priceText(item: SkuInfo) = formattedPrice(item)
}
