package ai.fenribex.grammargpt.data.repository

import ai.fenribex.grammargpt.core.common.ext.awaitUntil
import co.solvaza.library.managers.BillingClientManager2
import co.solvaza.library.objects.BillingStatus
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.ApiClientProvider
import unnamed.Logger
import unnamed.findFirstPurchaseWithToken
import unnamed.PremiumStatus
import unnamed.PremiumStatusEntitled
import unnamed.PremiumStatusNotEntitled
import unnamed.PremiumStatusUnknown
import ai.fenribex.grammargpt.MainApplication

class PremiumStatusRepository(
    private val service: ApiClientProvider,
    private val billing: BillingClientManager2,
) {

    /**
     * Returns a purchase with a token. Restarts the billing connection if it is not connected,
     * then waits for fresh purchase data. Returns null if none arrives in time.
     */
    suspend fun ensurePurchase(): Purchase? {

        // Step 1 — use cached purchase that already has a token
        val cached = findFirstPurchaseWithToken(billing.purchasesLiveData.value)
        if (cached != null) return cached

        // Step 2 — billing disconnected: restart and wait until CONNECTED
        val status = billing.statusLiveData.value
        if (status?.connectStatus != BillingStatus.CONNECTED) {
            Logger.tag("PremiumStatusRepo").d("PREMIUM_FLOW repo.ensurePurchase → billing not CONNECTED, restarting")

            // Only the connection start is switched to the main dispatcher; the wait that follows
            // stays in the caller's context.
            withContext(Dispatchers.Main) {
                billing.startConnection()
            }
            val connected = billing.statusLiveData.awaitUntil(
                timeoutMs  = 3000L,
            ) { it?.connectStatus == BillingStatus.CONNECTED }

            // A null from the 3 s wait counts as a timeout, so no purchase refresh is attempted.
            if (connected == null) {
                Logger.tag("PremiumStatusRepo").e("PREMIUM_FLOW repo.ensurePurchase → CONNECT timed out")
                return null
            }
        }

        // Step 3 — check again, then refresh purchases and wait for one (max 2 s)
        val afterPurchase = findFirstPurchaseWithToken(billing.purchasesLiveData.value)
        // The cache is checked again because it may have filled while connecting, which skips the
        // 2 s wait.
        if (afterPurchase != null) return afterPurchase

        billing.queryAllPurchases()
        val result = billing.purchasesLiveData.awaitUntil(
            timeoutMs  = 2000L,
        ) { findFirstPurchaseWithToken(it) != null }

        // Null when no purchase with a token arrived within 2 s.
        return findFirstPurchaseWithToken(result)
    }


    /**
     * Asks the subscription status service about the user's purchase on the IO dispatcher. With no
     * purchase token to ask about, or no answer, the status is unknown.
     */
    suspend fun fetchIsEntitled(): PremiumStatus =
        withContext(Dispatchers.IO) {
            val purchase = ensurePurchase() ?: return@withContext PremiumStatusUnknown
            try {
                val response = service.premiumStatusApi.getSubscriptionStatus(
                    MainApplication.instance.packageName,
                    purchase.purchaseToken,
                    purchase.products.firstOrNull().orEmpty(),
                )
                when (response.body()?.data?.isSubscribed) {
                    true -> PremiumStatusEntitled
                    false -> PremiumStatusNotEntitled
                    null -> PremiumStatusUnknown
                }
            } catch (e: Exception) {
                PremiumStatusUnknown
            }
        }
}
