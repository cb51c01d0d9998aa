/*
 * Collects verification results for a stored purchase and applies each one to the manager.
 * VERIFY_SUCCESS and VERIFY_IGNORE set isPurchased to true, and any other status sets it to false.
 * A false result clears the stored purchase and updates the shared ref before reloadPurchases
 * runs.
 */
package co.solvaza.library.utils

import co.solvaza.library.managers.BaseSharePreference
import co.solvaza.library.managers.BillingClientManager
import co.solvaza.library.objects.VerifyStatus
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import unnamed.SkuDetailsItem
import unnamed.StoredPurchase
import unnamed.VerifyResult

class PurchaseCollector(
    private val manager: BillingClientManager,
    private val sharePreference: BaseSharePreference,
    private val ref: Ref.ObjectRef<StoredPurchase>,
    private val skuDetailList: MutableList<SkuDetailsItem>,
) : FlowCollector<VerifyResult> {
    override suspend fun emit(value: VerifyResult) {
        onVerifyStatus(value)
    }

    suspend fun onVerifyStatus(
        verifyResult: VerifyResult
    ) {
        try {
            val verifySuccess = when (verifyResult.status) {
                VerifyStatus.VERIFY_SUCCESS,
                VerifyStatus.VERIFY_IGNORE,
                -> true

                else -> false
            }

            manager.isPurchased = verifySuccess

            val verified = manager.isPurchased
            if (verified.not()) {
                saveVerifiedPurchase(null, sharePreference)
                // The ref now holds the empty purchase, so the reload gets no product id and
                // clears every selection.
                ref.element = sharePreference.storedPurchase
            }

            val packageName = ref.element.productIds?.lastOrNull()
            manager.reloadPurchases(
                skuDetails = skuDetailList,
                packageName = packageName,
            )
        } catch (ex: Exception) {
            // Exceptions are swallowed, so the flow keeps collecting.
            ex.fillInStackTrace()
        }
    }
}
