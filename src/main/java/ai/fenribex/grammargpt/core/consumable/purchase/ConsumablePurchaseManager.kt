/*
 * Turns paid consumable purchases from the billing manager's purchase LiveData into credits, then
 * acknowledges each purchase and emits its token on purchaseChannel. start() wires everything up:
 * it attaches the observer, retries stored pending grants, backfills the purchased flag, watches
 * credit balances and registers a network callback. handle() works out the credit key and amount.
 * processPurchase() grants the credit once per token at a time, and a failed grant is saved as a
 * PendingGrant for drainQueue() to retry. ConsumablePurchaseFlag is marked after a granted or
 * skipped grant, or when any watched credit is above zero.
 */
package ai.fenribex.grammargpt.core.consumable.purchase

import ai.fenribex.grammargpt.domain.model.credit.CreditTransactionType
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.util.Log
import co.solvaza.library.managers.BillingClientManager2
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.Purchase
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import unnamed.BillingAcknowledger
import unnamed.ConsumableGate
import unnamed.ConsumablePurchaseFlag
import unnamed.CreditFailed
import unnamed.CreditGranted
import unnamed.CreditPool
import unnamed.CreditSkipped
import unnamed.CreditTransactionItem
import unnamed.GetPendingGrantsUseCase
import unnamed.PendingGrant
import unnamed.PendingGrantRemover
import unnamed.RecordPurchaseUseCase
import unnamed.RecordSaveUseCase
import unnamed.RemoteConfigs
import unnamed.StartupStep

/**
 * Lắng nghe purchase consumable trên toàn vòng đời app.
 *
 * Với mỗi Purchase đã thanh toán:
 *  - grant credit
 *  - xoá pending khi grant thành công hoặc bị bỏ qua
 *  - ghi pending_grants khi grant lỗi để xử lý lại sau
 *  - acknowledge purchase
 *
 * Đăng ký network callback để xử lý khi mạng kết nối lại.
 */
class ConsumablePurchaseManager(
    private val context: Context,
    private val billingClientManager: BillingClientManager2,
    private val creditPool: CreditPool,
    private val addPendingGrant: RecordSaveUseCase,
    internal val removePendingGrant: PendingGrantRemover,
    private val getPendingGrants: GetPendingGrantsUseCase,
    private val recordPurchase: RecordPurchaseUseCase,
) {
    /**
     * Set in a finally block, so once the backfill ends by success, timeout or exception, later
     * calls return at once.
     */
    @Volatile
    private var backfillDone = false

    // Guard: mỗi purchaseToken chỉ xử lý 1 lần đồng thời
    private val processingIds = Collections.synchronizedSet(mutableSetOf<String>())

    // creditKey chờ xử lý, theo productId
    val pendingCreditKeys = ConcurrentHashMap<String, String>()

    /** The next purchase of [productId] credits the feature that the paywall [style] sells it for. */
    fun rememberDeveloperString(productId: String, style: String?) {
        // When findSkuDetail returns null nothing is stored. A later call for the same productId
        // overwrites the earlier key, and handle() removes the entry when it uses it.
        RemoteConfigs.findSkuDetail(productId, style)?.let { pendingCreditKeys[productId] = it.feature }
    }
    /**
     * SupervisorJob keeps one failing child coroutine, such as a single credit collector, from
     * cancelling the others.
     */
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * There is no replay. With no collectors, tryEmit drops the token. With slow collectors, up to
     * 8 tokens are buffered. After that, tryEmit returns false and the token is lost.
     */
    private val purchaseEvents = MutableSharedFlow<String>(
        extraBufferCapacity = 8,
    )

    val purchaseChannel: SharedFlow<String> = purchaseEvents.asSharedFlow()
    fun start() {
        // LiveData.observeForever must be called on the main thread, so start() must run there.
        billingClientManager.purchasesLiveData.observeForever(purchaseUpdateListener)
        scope.launch {
            drainQueue()
        }
        scope.launch {
            backfillConsumablePurchasedFlag()
        }
        scope.launch {
            observeConsumableCreditForMark()
        }
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.let { cm ->
            val req = NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build()
            // Any exception from registration is swallowed, so the manager keeps working without
            // reconnect refreshes.
            runCatching {
                cm.registerNetworkCallback(req, NetworkRestoreCallback(this))
            }
        }
    }

    /**
     * Although it is declared after start(), this property is initialized during construction,
     * before start() can be called.
     */
    private val purchaseUpdateListener = PurchasesObserver(this)

    private suspend fun backfillConsumablePurchasedFlag() {
        if (backfillDone) return
        try {
            // On timeout, withTimeout throws. The finally block still marks the startup step done,
            // so code waiting on ConsumableGate is not blocked.
            withTimeout(10_000L) {
                if (creditPool.hasPurchasedConsumable()) {
                    ConsumablePurchaseFlag.markPurchased()
                }
            }
        } finally {
            backfillDone = true
            ConsumableGate.markDone(StartupStep.CONSUMABLE_BACKFILL)
        }
    }

    internal suspend fun drainQueue() {
        // Each stored grant is retried in order. This path neither acknowledges the purchase nor
        // emits on purchaseChannel.
        val pending = getPendingGrants.repository.getAll()
        if (pending.isEmpty()) return
        for (grant in pending) {
            when (val result = creditPool.grant(grant.feature, grant.orderId, grant.amount)) {
                is CreditGranted -> {
                    removePendingGrant(grant.purchaseToken)
                    recordPurchase.repository.insert(
                        CreditTransactionItem(
                            0L,
                            CreditTransactionType.PURCHASE,
                            grant.amount,
                            grant.feature,
                            System.currentTimeMillis(),
                        ),
                    )
                    ConsumablePurchaseFlag.markPurchased()
                }
                // Skipped grants are removed like successful ones, but no transaction row is
                // recorded.
                CreditSkipped -> {
                    removePendingGrant(grant.purchaseToken)
                    ConsumablePurchaseFlag.markPurchased()
                }
                // Giữ pending để thử lại lần sau
                is CreditFailed -> Unit
            }
        }
    }

    internal suspend fun handle(purchase: Purchase) {
        // Pending or unspecified purchases are ignored. Only the first product id of a purchase is
        // used.
        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) return
        val productId = purchase.products.firstOrNull() ?: return
        // The key is removed before the lookup, so it applies to one purchase only, even if that
        // purchase is then dropped.
        val pendingCreditKey = pendingCreditKeys.remove(productId)
        val info = withContext(Dispatchers.IO) {
            val product = RemoteConfigs.findSkuDetail(productId, null)
            // Suppose rememberDeveloperString stored "f_a" for "p1" and the product's own feature
            // is "f_def". The grant then goes to "f_a". The amount always comes from
            // findSkuDetail(productId, null), and with no product found nothing is granted or
            // acknowledged.
            val creditKey = pendingCreditKey ?: product?.feature
            if (product == null || creditKey == null) null else Pair(creditKey, product.amount)
        } ?: return
        processPurchase(purchase, info.first, info.second)
    }

    private suspend fun observeConsumableCreditForMark() {
        // Suspends until the gate is ready. Each distinct credit key then gets its own collector,
        // which lives as long as scope.
        ConsumableGate.state.filter { it.isReady }.first()
        RemoteConfigs.consumableCreditConfigs
            .mapNotNull { it.feature }
            .distinct()
            .forEach { creditKey ->
                scope.launch {
                    creditPool.observeCredit(creditKey).collect { credit ->
                        if (credit > 0) ConsumablePurchaseFlag.markPurchased()
                    }
                }
            }
    }

    internal suspend fun refreshCreditOnReconnect() {
        // Returns at once instead of waiting when startup is not ready. A refresh failure for one
        // key does not stop the refresh of the others.
        if (!ConsumableGate.state.value.isReady) return
        val creditKeys = RemoteConfigs.consumableCreditConfigs
            .mapNotNull { it.feature }
            .distinct()
        for (creditKey in creditKeys) {
            runCatching { creditPool.refresh(creditKey) }
        }
    }

    private fun acknowledgePurchase(purchase: Purchase) {
        // Đọc field billingClient bằng reflection; nếu là BillingAcknowledger thì acknowledge qua nó,
        // nếu không thì acknowledge qua BillingClient của manager.
        val ack = BillingClientManager2::class.java.declaredFields
            .firstOrNull { it.name == "billingClient" }
            ?.apply { isAccessible = true }
            ?.get(billingClientManager) as? BillingAcknowledger
            ?: run {
                val params = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                    .build()
                // Only the response code is logged. The result does not change what happens next.
                billingClientManager.billingClient.acknowledgePurchase(params) { result ->
                    Log.d(billingClientManager.tag, "acknowledge ${purchase.purchaseToken}: ${result.responseCode}")
                }
                // In this path the token is emitted right after the acknowledge request is sent,
                // without waiting for its result.
                purchaseEvents.tryEmit(purchase.purchaseToken)
                return
            }
        val params = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()
        // Here the token is emitted from the callback given to the acknowledger, not straight
        // away.
        ack.acknowledge({ purchaseEvents.tryEmit(purchase.purchaseToken) }, params)
    }

    private suspend fun processPurchase(purchase: Purchase, creditKey: String, amount: Long) {
        // A second delivery of a token that is still being processed is dropped, not queued. The
        // finally block frees the token, so a later delivery is processed again.
        if (!processingIds.add(purchase.purchaseToken)) return
        try {
            // With no orderId, the purchase token is used as the order id for the grant.
            val orderId = purchase.orderId ?: purchase.purchaseToken
            when (val result = creditPool.grant(creditKey, orderId, amount)) {
                is CreditGranted -> {
                    removePendingGrant(purchase.purchaseToken)
                    recordPurchase.repository.insert(
                        CreditTransactionItem(
                            0L,
                            CreditTransactionType.PURCHASE,
                            amount,
                            creditKey,
                            System.currentTimeMillis(),
                        ),
                    )
                    /** Chỉ set cờ khi CreditGranted hoặc CreditSkipped – không phải khi pending. */
                    ConsumablePurchaseFlag.markPurchased()
                }
                CreditSkipped -> {
                    removePendingGrant(purchase.purchaseToken)
                    ConsumablePurchaseFlag.markPurchased()
                }
                is CreditFailed -> {
                    // The record keeps the same token, order id, amount and credit key, so
                    // drainQueue() retries with identical arguments and removes the record by
                    // token.
                    addPendingGrant(
                        PendingGrant(
                            purchase.purchaseToken,
                            orderId,
                            amount,
                            creditKey,
                            System.currentTimeMillis(),
                        ),
                    )
                }
            }
            // Acknowledgement follows every outcome, including CreditFailed. If the grant or the
            // insert throws, it is skipped, but the token is still released.
            acknowledgePurchase(purchase)
        } finally {
            processingIds.remove(purchase.purchaseToken)
        }
    }

}
