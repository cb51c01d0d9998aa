/*
 * Reacts to a purchase verification result by publishing a PurchaseStatus on
 * billingManager.verifyResult and logging analytics. A VERIFY_FAIL with a queried purchase logs a
 * failure event and an exception, publishes a failure message and stops. Every other case,
 * including a VERIFY_FAIL with no queried purchase, publishes success. It then logs purchase and
 * in-app events for each product of each purchase and passes the purchase list to handlePurchases.
 */
package unnamed

import co.solvaza.library.R
import co.solvaza.library.extension.ExtensionUtils
import co.solvaza.library.managers.BillingClientManager2
import co.solvaza.library.managers.EventTrackingManager
import co.solvaza.library.objects.TypeVerify
import co.solvaza.library.objects.VerifyStatus
import co.solvaza.library.utils.ProductDetailsUtils
import com.android.billingclient.api.Purchase
import com.google.gson.Gson
import java.text.NumberFormat
import java.util.Currency

class PurchaseVerifyCollector constructor(
    val billingManager: BillingClientManager2,
    val purchaseQueryResult: Purchase?,
    val currentPurchaseList: List<Purchase>?,
) : ValueCollector<PurchaseStatus> {
    override suspend fun emit(value: PurchaseStatus) {
        if (value.verifyStatus == VerifyStatus.VERIFY_FAIL) {
            purchaseQueryResult?.let {
                // The flag is true only when the order id starts with GPA; a null order id gives
                // false.
                EventTrackingManager.logEvent(
                    AnalyticsEvent2(
                        TypeVerify.VERIFY_BY_API,
                        it.orderId?.startsWith("GPA") ?: false
                    )
                )
                val error = RuntimeException("VerifyPurchaseV2 failed, just ignore! ${Gson().toJson(it)}")
                ExtensionUtils.logException(error)
                billingManager.verifyResult.setValue(
                    PurchaseStatus(
                        VerifyStatus.VERIFY_FAIL,
                        billingManager.context.getString(R.string.string_payment_failed)
                    )
                )
                return
            }
        }

        // Success is published before any tracking runs.
        billingManager.verifyResult.setValue(PurchaseStatus(VerifyStatus.VERIFY_SUCCESS))
        currentPurchaseList?.forEach { purchase ->
            val skuList = purchase.products
            skuList.forEach { sku ->
                val priceAmountDouble = billingManager.currentProduct?.let { product ->
                    val productDetails = product.productDetails
                    val format = NumberFormat.getInstance()
                    val currency = Currency.getInstance(ProductDetailsUtils.getCurrencyCode(productDetails))
                    format.maximumFractionDigits = currency.defaultFractionDigits
                    format.currency = currency
                    ProductDetailsUtils.getPriceMicros(productDetails) / 1_000_000.0
                }

                val priceAmountCurrencyCode = billingManager.currentProduct?.let { product ->
                    ProductDetailsUtils.getCurrencyCode(product.productDetails)
                }

                // Dotted ids are tracked under their last segment, so a.b.premium is tracked as
                // premium; other ids use the whole id. The full id is passed as well in both
                // cases.
                if (sku.contains(".")) {
                    val splitData = sku.split(".")
                    if (splitData.isNotEmpty()) {
                        EventTrackingManager.logPurchaseEvent(
                            PurchaseTracking(
                                splitData.last(),
                                purchase.orderId,
                                purchase.b,
                                purchase.e(),
                                priceAmountDouble,
                                priceAmountCurrencyCode,
                                sku,
                                purchase.purchaseTime,
                                value.paymentState.name,
                                value.purchaseType.name,
                                billingManager.userId
                            ),
                            billingManager.isSubscriptionProduct(sku),
                        )
                    }
                } else {
                    EventTrackingManager.logPurchaseEvent(
                        PurchaseTracking(
                            sku,
                            purchase.orderId,
                            purchase.b,
                            purchase.e(),
                            priceAmountDouble,
                            priceAmountCurrencyCode,
                            sku,
                            purchase.purchaseTime,
                            value.paymentState.name,
                            value.purchaseType.name,
                            billingManager.userId
                        ),
                        billingManager.isSubscriptionProduct(sku),
                    )
                }

                // Gives android.premium for a.b.premium and an empty name for undotted ids.
                val eventName = if (sku.contains(".")) {
                    val splitData = sku.split(".")
                    "android.${splitData.last()}"
                } else {
                    ""
                }
                if (billingManager.includeOrderId) {
                    // The order id entry is written back to billingManager.eventParams, so it
                    // outlives this call. Across several purchases it holds the latest order id,
                    // and a null order id is stored as an empty string.
                    billingManager.eventParams = billingManager.eventParams + mapOf("orderId" to (purchase.orderId ?: ""))
                }
                // Null or empty source, campaign and user ids are sent as emptydata.
                EventTrackingManager.logEvent(
                    InAppPurchaseEvent(
                        (billingManager.sourceId ?: "").ifEmpty { "emptydata" },
                        (billingManager.campaignId ?: "").ifEmpty { "emptydata" },
                        sku,
                        (billingManager.userId ?: "").ifEmpty { "emptydata" },
                        billingManager.eventParams,
                        eventName,
                        value.paymentState.name,
                        value.purchaseType.name
                    )
                )
                ExtensionUtils.logDebug(
                    "purchase_$sku!",
                    "purchase_$sku!,orderID = ${purchase.orderId} || ${
                        Gson()
                            .toJson(purchase)
                    }"
                )
            }
        }
        // Runs once after all the logging and is given the list even when it is null. The failure
        // path above returns before reaching it.
        billingManager.handlePurchases(currentPurchaseList, false)
    }
}
