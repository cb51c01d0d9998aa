package ai.fenribex.grammargpt.core.directstore.base

import ai.fenribex.grammargpt.MainApplication
import ai.fenribex.grammargpt.core.consumable.purchase.ConsumablePurchaseManager
import ai.fenribex.grammargpt.core.consumable.purchase.ConsumeLoadingDialog
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import co.solvaza.library.objects.SkuInfo
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import org.koin.android.ext.android.getKoin
import unnamed.CreditPool
import unnamed.DirectStoreConfigFactory

/**
 * Consumable flavor of the direct store.
 */
abstract class BaseConsumableDirectStoreActivity<T : ViewBinding>(
    clazz: Class<T>
) : CommonBaseDirectStoreActivity<T>(clazz) {

    companion object {
        private val TAG = BaseConsumableDirectStoreActivity::class.java.name
        private const val CONSUME_TIMEOUT_MS: Long = 5_000
    }

    val consumablePurchaseManager: ConsumablePurchaseManager by lazy {
        getKoin().get<ConsumablePurchaseManager>()
    }

    val creditPool: CreditPool by lazy { getKoin().get<CreditPool>() }

    // --- State flags ---
    @Volatile
    private var awaitingConsume = false

    @Volatile
    private var boughtInThisSession = false

    private var boughtItem: SkuInfo? = null

    private fun hideConsumeLoading() {
        // Allowing state loss lets this run after the activity state was saved.
        val existing = supportFragmentManager.findFragmentByTag("ConsumeLoadingDialog")
        (existing as? ConsumeLoadingDialog)?.dismissAllowingStateLoss()
    }

    private fun showConsumeLoading() {
        // Prevents stacking a second dialog and adding one to an activity that is going away.
        if (supportFragmentManager.findFragmentByTag("ConsumeLoadingDialog") != null) return
        if (isDestroyed || isFinishing) return
        ConsumeLoadingDialog().show(supportFragmentManager, "ConsumeLoadingDialog")
    }


    fun buyConsumable(item: SkuInfo) {
        val productId = item.sku.productDetails.productId
        val style = directStoreStyle.value
        // Kept until the consume wait ends so the same item can be reselected afterwards.
        boughtItem = item
        // Mark session
        boughtInThisSession = true
        consumablePurchaseManager.rememberDeveloperString(productId, style)
        billingManager.launchBillingFlow2(this, item.sku, null)
    }

    /**
     * Filter the list of SKUs shown in this direct store.
     *
     * - If the user is a premium account, subscription SKUs are hidden so only one-time
     *   products (packs) are displayed.
     * - SKUs are further restricted via DirectStoreConfigFactory according to
     *   [directStoreStyle].
     */
    override fun filterShowingSkuDetail(list: List<SkuInfo>): List<SkuInfo> {
        val style = directStoreStyle.value
        val isPremium = MainApplication.instance.isPremiumAccount()

        val config = DirectStoreConfigFactory.getDirectStoreConfigs().firstOrNull { it.name == style }
        // With no config for the current style the set is empty and every SKU is filtered out.
        val allowedProductIds = config?.configs?.mapNotNull { it.item }?.toSet() ?: emptySet()

        return list.filter { skuInfo ->
            val id = skuInfo.sku.productDetails.productId
            val isSubs = skuInfo.sku.productDetails.productType == "subs"

            // Base filter: only SKUs explicitly listed in DirectStoreConfigFactory.
            if (id !in allowedProductIds) return@filter false

            // If user is premium, hide subscription SKUs so only one-time packs are sold.
            if (isPremium && isSubs) return@filter false

            true
        }
    }

    fun getFeature(): String? {
        val style = directStoreStyle.value
        val config = DirectStoreConfigFactory.getDirectStoreConfigs().firstOrNull { it.name == style }
        // A blank feature counts as none, so observeBalance starts no collector.
        return config?.feature?.takeIf { it.isNotBlank() }
    }

    /**
     * Consumable-specific handling:
     * - Only treat "this session" successful purchases.
     * - Keep spinner visible while waiting for consume callback.
     * - Wait up to [CONSUME_TIMEOUT_MS] for the consume confirmation before updating the UI.
     */
    override fun handleOnPurchaseUpdated(purchaseList: List<Purchase>) {
        // Only care about purchase while user was buying in this session
        if (!boughtInThisSession) return

        // With no valid purchased entry the flags stay set, so a later update in the same session
        // can still complete this flow.
        val purchaseSuccess = purchaseList.firstOrNull { p ->
            p.purchaseState == Purchase.PurchaseState.PURCHASED && billingManager.verifyPurchase(listOf(p))
        } ?: run {
            // Not a success for this consumable flow; fall back to normal UI routing (e.g., cancel)
            super.handleOnPurchaseUpdated(purchaseList)
            return
        }

        val firstSku = purchaseSuccess.products.firstOrNull()
        val token = purchaseSuccess.purchaseToken

        if (awaitingConsume) {
            // Double safety: avoid re-entrancy
            return
        }
        // Set before the coroutine starts so any further update arriving during the wait returns
        // at the check above instead of launching a second wait.
        awaitingConsume = true
        showConsumeLoading()

        // Await consume confirmation for this purchase; the UI is updated even on timeout
        lifecycleScope.launch {
            // Waits for the first queue value equal to this purchase's token; on timeout this yields
            // null and the steps below still run, so the UI never stays blocked past
            // CONSUME_TIMEOUT_MS.
            withTimeoutOrNull(CONSUME_TIMEOUT_MS) {
                consumablePurchaseManager.purchaseChannel
                    .filter { it == purchaseSuccess.purchaseToken }
                    .first()
            }

            hideConsumeLoading()

            awaitingConsume = false
            // One-shot flag
            boughtInThisSession = false
            // The bought item is reselected before super routes the UI, then dropped so the next
            // buy starts from a clean state.
            boughtItem?.let { setSelected(skuDetailsLiveData.value.orEmpty().indexOf(it).coerceAtLeast(0)) }
            super.handleOnPurchaseUpdated(purchaseList)
            boughtItem = null
        }
    }

    override fun acceptClickItemToBuy(): Boolean = false


    open override fun onPurchased(isPurchased: Boolean) {
    }

    override fun onStoreItemsUpdated(
        fullSkuDetail: List<SkuInfo>,
        showingSkuDetail: List<SkuInfo>
    ) {
        super.onStoreItemsUpdated(fullSkuDetail, showingSkuDetail)
        val filteredList = filterShowingSkuDetail(showingSkuDetail)
        // Preselects the first promoted item; nothing is clicked when none is promoted.
        val index = filteredList.indexOfFirst { (it.isPromoted) }
        if (index >= 0) {
            currentSkuAdapter?.onItemClick?.invoke(index, filteredList[index])
        }
    }


    fun observeBalance(onChanged: (Long) -> Unit) {
        val feature = getFeature()
        if (feature == null) {
            val id = directStoreStyle.value
            return
        }
        // Each call adds a collector that lives until the activity's lifecycle scope ends.
        lifecycleScope.launch {
            creditPool.balanceFlow(feature).collectLatest(onChanged)
        }
    }
}
