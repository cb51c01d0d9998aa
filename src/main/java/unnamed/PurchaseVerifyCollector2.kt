/*
 * Handles each verification result emitted by the flow. A failure with purchases present is
 * tracked, logged and posted as a failure carrying a localized message. Every other result posts
 * success and hands the purchases to the manager. Any exception thrown while doing this is caught,
 * so it never reaches the flow.
 */
package unnamed

import co.solvaza.library.R
import co.solvaza.library.extension.ExtensionUtils
import co.solvaza.library.managers.BillingClientManager2
import co.solvaza.library.managers.EventTrackingManager
import co.solvaza.library.objects.TypeVerify
import co.solvaza.library.objects.VerifyStatus
import com.android.billingclient.api.Purchase
import com.google.gson.Gson
import kotlinx.coroutines.flow.FlowCollector

/**
 * On a failed verification with purchases pending, tracks and reports the failure;
 * otherwise marks the purchases verified and handles them.
 */
class PurchaseVerifyCollector2(
    private val manager: BillingClientManager2,
    private val purchase: Purchase?,
    private val purchases: List<*>?,
) : FlowCollector<PurchaseStatus> {
    override suspend fun emit(value: PurchaseStatus) {
        val verifyResult = value
        try {
            // A `VERIFY_FAIL` with null or empty purchases takes the success branch.
            if (verifyResult.verifyStatus == VerifyStatus.VERIFY_FAIL &&
                !purchases.isNullOrEmpty()
            ) {
                // This is true only when the purchase and its order id exist and the id contains
                // "GPA". A null purchase gives false.
                val viaGpa = purchase?.orderId?.contains("GPA") == true
                EventTrackingManager.trackEvent(
                    AnalyticsEvent2(TypeVerify.VERIFY_BY_API, viaGpa),
                )
                ExtensionUtils.logException(RuntimeException("VerifyPurchaseV2 failed, just ignore! ${Gson().toJson(purchase)}"))
                // `postValue` can be called off the main thread, and observers receive the value
                // on the main thread.
                manager.verifyLiveData.postValue(
                    PurchaseStatus(
                        VerifyStatus.VERIFY_FAIL,
                        manager.context.getString(R.string.string_payment_failed),
                    ),
                )
            } else {
                manager.verifyLiveData.postValue(PurchaseStatus(VerifyStatus.VERIFY_SUCCESS))
                // The purchases go on as they are, possibly null, together with the flag true.
                manager.handlePurchases(purchases, true)
            }
        } catch (e: Exception) {
            // Errors from tracking, posting or `handlePurchases` are printed and swallowed.
            e.printStackTrace()
        }
    }
}
