package unnamed

import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.utils.getFreeTrialPeriod
import co.solvaza.library.utils.getRecurringPeriod
import com.android.billingclient.api.BillingClient

/*
 * The kinds of a paywall plan. The *Sku checks read the product id, case-insensitively; the
 * period checks read the recurring billing period of the subscription.
 */

fun SkuInfo.isTrialSku(): Boolean = sku.productDetails.productId.lowercase().contains("trial")

fun SkuInfo.isWeeklySku(): Boolean = sku.productDetails.productId.lowercase().contains("weekly")

/** An id with "weeklytrial" also passes isWeeklySku and isTrialSku, so test this one first. */
fun SkuInfo.isWeeklyTrialSku(): Boolean = sku.productDetails.productId.lowercase().contains("weeklytrial")

fun SkuInfo.isMonthlySku(): Boolean = sku.productDetails.productId.lowercase().contains("monthly")

fun SkuInfo.isQuarterSku(): Boolean = sku.productDetails.productId.lowercase().contains("quarter")

fun SkuInfo.isYearlySku(): Boolean = sku.productDetails.productId.lowercase().contains("yearly")

fun SkuInfo.isLifetimeSku(): Boolean = sku.productDetails.productId.lowercase().contains("lifetime")

fun SkuInfo.isWeekly(): Boolean = sku.productDetails.getRecurringPeriod() == "P1W"

fun SkuInfo.isMonthly(): Boolean = sku.productDetails.getRecurringPeriod() == "P1M"

fun SkuInfo.isQuarterly(): Boolean = sku.productDetails.getRecurringPeriod() == "P3M"

fun SkuInfo.isYearly(): Boolean = sku.productDetails.getRecurringPeriod() == "P1Y"

/** A subscription whose first offer starts with a free phase. */
fun SkuInfo.hasFreeTrial(): Boolean = sku.productDetails.getFreeTrialPeriod().isNotEmpty()

/** A one-time (in-app) product rather than a subscription. */
fun SkuInfo.isOneTime(): Boolean = sku.productDetails.productType == BillingClient.ProductType.INAPP
