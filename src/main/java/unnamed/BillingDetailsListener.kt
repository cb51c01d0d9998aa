/*
 * Handles product detail query results for BillingClientManager2. On response code 0, it adds
 * products not already in the manager's skuDetails cache, each wrapped in a SkuInfo with default
 * or alternate offers. It then posts a copy of the cache, sets the billing status and flushes
 * pending queries if any remain. Any other code is logged with Log.wtf and marks the load as
 * failed.
 */
package unnamed

import android.util.Log
import co.solvaza.library.managers.BillingClientManager2
import co.solvaza.library.objects.BillingStatus

class BillingDetailsListener(@JvmField val manager: BillingClientManager2) : Mx1 {
    override fun onProductDetailsResponse(billingResult: Qq, queryResult: Az1) {
        val subSkuList = queryResult.a
        val responseCode = billingResult.a
        val debugMessage = billingResult.c
        if (responseCode == 0) {
            val skuDetails = manager.skuDetails
            synchronized(skuDetails) {
                // A null or empty result adds nothing, but the status update below still runs.
                if (subSkuList != null && !subSkuList.isEmpty()) {
                    // Keep only products that are not cached yet
                    val newProducts = subSkuList.filter { product ->
                        val details = product as Lx1?
                        skuDetails.none { cached ->
                            details != null && cached != null && cached.productDetails.c == details.c
                        }
                    }
                    val newSkuInfos = newProducts.map { product ->
                        val details = product as Lx1
                        // Products whose c appears in alternateOfferProductIds get alternate
                        // offers; all others get default offers.
                        val offers = if (!manager.alternateOfferProductIds.contains(details.c)) {
                            manager.defaultOffersFor(details.c).toMutableList()
                        } else {
                            manager.alternateOffersFor(details.c).toMutableList()
                        }
                        SkuInfo(details, offers)
                    }
                    skuDetails.addAll(newSkuInfos)
                }
            }
            manager.productDetailsLiveData.k(manager.skuDetails.toList())
            val isEmpty = synchronized(manager.skuDetails) {
                manager.skuDetails.isEmpty()
            }
            val state = manager.billingStateLiveData.d() as BillingState?
            val attempts = state?.loadAttempts?.get() ?: 0
            val billingState = manager.billingStateLiveData
            // Fails only when there have been at least two load attempts and the cache is empty.
            // With attempts = 1 and no products, the status is still set to LOAD_PRODUCT_SUCCESS.
            // Either way, the changed state object is passed to k again.
            if (attempts >= 2 && isEmpty) {
                (billingState.d() as BillingState?)?.updateStatus(BillingStatus.LOAD_PRODUCT_FAIL)
                billingState.k(billingState.d())
            } else {
                (billingState.d() as BillingState?)?.updateStatus(BillingStatus.LOAD_PRODUCT_SUCCESS)
                billingState.k(billingState.d())
            }
            val hasPending = synchronized(manager.pendingQueries) {
                !manager.pendingQueries.isEmpty()
            }
            // Pending queries are flushed only on this success path, with false passed to
            // flushPending.
            if (hasPending) {
                manager.flushPending(false)
            }
            return
        }
        Log.wtf(
            manager.tag,
            "onSkuDetailsResponse: $responseCode $debugMessage"
        )
        val billingState = manager.billingStateLiveData
        (billingState.d() as BillingState?)?.updateStatus(BillingStatus.LOAD_PRODUCT_FAIL)
        billingState.k(billingState.d())
    }
    fun logBillingResult(billingResult: Qq) {
        val responseCode = billingResult.a
        val debugMessage = billingResult.c
        val tag = manager.tag
    }
}
