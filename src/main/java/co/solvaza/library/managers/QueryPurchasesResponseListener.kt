/*
 * Handles the result of a Play Billing purchase query for BillingClientManager2. On success the
 * purchases go to handlePurchases in a coroutine on MainDispatcher.instance, with null in place of
 * an empty list. On failure the purchase status is set to LOAD_PURCHASE_FAIL and published, and
 * then checkPurchaseWhenErrorQuery runs with the manager's skuDetails and trackingStorage.
 */
package co.solvaza.library.managers

import co.solvaza.library.objects.BillingStatus
import co.solvaza.library.utils.checkPurchaseWhenErrorQuery
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import kotlinx.coroutines.CoroutineScope
import unnamed.BillingStatusHolder
import unnamed.CoroutineBuilders
import unnamed.MainDispatcher

class QueryPurchasesResponseListener(val manager: BillingClientManager2) : PurchasesResponseListener {
    override fun onQueryPurchasesResponse(result: BillingResult, purchaseLists: List<Purchase>) {
        // 0 is BillingResponseCode.OK; every other code takes the failure path below.
        if (result.responseCode == 0) {
            if (purchaseLists.isNotEmpty()) {
                CoroutineBuilders.launch(
                    CoroutineScope(MainDispatcher.instance),
                    null,
                    null,
                    { manager.handlePurchases(purchaseLists) },
                    3
                )
                return
            }
            // An empty result is passed on as null rather than as an empty list.
            CoroutineBuilders.launch(
                CoroutineScope(MainDispatcher.instance),
                null,
                null,
                { manager.handlePurchases(null) },
                3
            )
            return
        }
        val statusLiveData = manager.statusLiveData
        (statusLiveData.getValue() as BillingStatusHolder?)?.purchaseStatus = BillingStatus.LOAD_PURCHASE_FAIL
        statusLiveData.postValue(statusLiveData.getValue())
        manager.checkPurchaseWhenErrorQuery(
            manager.skuDetails,
            manager.trackingStorage
        )
    }
}
