/*
 * Shows a Compose pricing screen that offers subscription and one-time (consumable) SKUs side by
 * side, all held in a single PremiumUiState. The base store delivers SKU lists to
 * onStoreItemsUpdated, which splits them into the two lists and loads credit amounts off the main
 * thread. setupViews loads the screen, adapter and term configs in parallel with that. Both paths
 * merge into the state and recompute the selected indexes through withSkuPrices, so the result
 * does not depend on which finishes first. Subscriptions are bought through the base purchase, and
 * consumables through ConsumablePurchaseFlow, whose in-progress purchase takes purchase updates
 * first.
 */
package ai.fenribex.grammargpt.feature.directstore.directstore12

import ai.fenribex.grammargpt.core.directstore.base.CommonBaseDirectStoreActivity
import ai.fenribex.grammargpt.core.directstore.base.ConsumablePurchaseFlow
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreType
import ai.fenribex.grammargpt.databinding.ActivityDirectStorePremium12Binding
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.solvaza.library.objects.SkuInfo
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ai.fenribex.grammargpt.core.directstore.base.DsComposeStubAdapter
import unnamed.BaseSkuAdapter
import unnamed.PremiumUiState
import unnamed.RemoteConfigs
import unnamed.indexOfPreferredSku
import unnamed.isOneTime
import unnamed.setComposeContent
import unnamed.findStoreConfig

class DirectStorePremium12Activity :
    CommonBaseDirectStoreActivity<ActivityDirectStorePremium12Binding>(ActivityDirectStorePremium12Binding::class.java) {

    /**
     * Read only in withSkuPrices: while false, null is passed as the selected id, so the current
     * subscription choice does not count when indexes are recomputed.
     */
    var subscriptionEnabled = false
    /**
     * Same rule as subscriptionEnabled, for the consumable list.
     */
    var consumableEnabled = false

    override fun getStoreKey(): String = DirectStoreType.ONBOARDING.source

    private val creditAdapter: DsComposeStubAdapter by lazy {
        DsComposeStubAdapter()
    }
    val purchaseFlow by lazy { ConsumablePurchaseFlow(this) }
    /**
     * The Compose content reads this value, and it is only replaced as a whole through
     * updatePricingState. Until data arrives, both lists are empty and both indexes are 0.
     */
    private val pricingState = mutableStateOf(
        PremiumUiState(
            subscriptionSkus = emptyList(),
            consumableSkus = emptyList(),
            selectedSubscriptionIndex = 0,
            selectedConsumableIndex = 0,
            creditAmounts = emptyMap(),
            screenConfig = null,
            adapterConfigs = emptyList(),
            termConfig = null,
        )
    )

    override fun getRecyclerView(): RecyclerView = binding.rcvStub

    override fun getStoreData(): BaseSkuAdapter = creditAdapter

    override fun shouldShowStore(): Boolean {
        return false
    }

    override fun filterShowingSkuDetail(list: List<SkuInfo>): List<SkuInfo> {
        return list
    }

    override fun setPurchaseEnabled(enabled: Boolean) {}

    override fun selectSkuIndex(index: Int) {}

    override fun onStoreItemsLoaded(purchaseList: MutableList<Purchase>) {
        // handlePurchaseUpdated runs only while a consumable purchase is started. Its callback
        // stores a non-null SKU as selectedSku and passes the full list to the base handler.
        val handledUpdate = purchaseFlow.purchaseStarted && purchaseFlow.handlePurchaseUpdated(
            purchaseList,
            { skuInfo: SkuInfo? ->
                if (skuInfo != null) {
                    selectedSku = skuInfo
                }
                super.onStoreItemsLoaded(purchaseList)
            }
        )
        if (handledUpdate) return
        // Drops every purchase that has any product RemoteConfigs.findSkuDetail resolves. The base
        // class gets only the rest, and is not called at all when nothing remains.
        val subscriptionPurchases = purchaseList.filterNot { p -> p.products.any { RemoteConfigs.findSkuDetail(it, null) != null } }
        if (subscriptionPurchases.isNotEmpty()) {
            super.onStoreItemsLoaded(subscriptionPurchases.toMutableList())
        }
    }

    override fun onStoreItemsUpdated(
        fullSkuDetail: List<SkuInfo>,
        showingSkuDetail: List<SkuInfo>
    ) {
        super.onStoreItemsUpdated(fullSkuDetail, showingSkuDetail)
        // partition puts isOneTime matches first, so [monthly subscription, one-time pack] gives
        // consumables [pack] and subscriptions [monthly].
        val (consumables, subscriptions) = showingSkuDetail.partition { it.isOneTime() }
        updatePricingState {
            it.copy(
                subscriptionSkus = subscriptions,
                consumableSkus = consumables,
            ).withSkuPrices()
        }
        // Clears amounts left over from an earlier list and skips the price lookup.
        if (consumables.isEmpty()) {
            updatePricingState { it.copy(creditAmounts = emptyMap()) }
            return
        }

        // Reads the style on the main thread, then maps each product id to its RemoteConfigs price
        // on IO, using 0L when none is found. A repeated id keeps its last price.
        lifecycleScope.launch {
            val styleValue = getDirectStoreStyle().value
            val amounts = withContext(Dispatchers.IO) {
                consumables.associate { skuInfo ->
                    skuInfo.sku.productDetails.productId to (RemoteConfigs.getSkuPrice(
                        skuInfo.sku.productDetails.productId,
                        styleValue,
                    ) ?: 0L)
                }
            }
            updatePricingState { it.copy(creditAmounts = amounts) }
        }
    }

    override fun getDirectStoreStyle(): DirectStoreStyle {
        return DirectStoreStyle.DS_12_0
    }

    override fun shouldShowLoadingDS(): Boolean {
        // A null config counts as not loading.
        return getDirectStoreConfig()?.isLoading == true
    }

    override fun setupViews() {
        enableEdgeToEdge()
        binding.rcvStub.layoutManager = LinearLayoutManager(this)
        lifecycleScope.launch {
            val style = getDirectStoreStyle()
            // Fetches the three configs together on IO, then applies them on the main thread.
            val (directStoreConfig, adapterConfigs, termConfig) = withContext(Dispatchers.IO) {
                Triple(
                    getDirectStoreConfig(),
                    RemoteConfigs.filterDirectAdapterItems(style),
                    findStoreConfig(),
                )
            }
            // withSkuPrices runs here as well, so preferred ids from the newly loaded screen
            // config apply to any SKU lists that are already present.
            updatePricingState {
                it.copy(
                    screenConfig = directStoreConfig,
                    adapterConfigs = adapterConfigs,
                    termConfig = termConfig,
                ).withSkuPrices()
            }
        }

        // The lambda reads pricingState.value, so each replacement of the state recomposes the
        // screen.
        binding.composeContent.setComposeContent {
            PremiumPricingContent(
                pricingState = pricingState.value,
                selectedSubscriptionIndex = pricingState.value.selectedSubscriptionIndex,
                selectedConsumableIndex = pricingState.value.selectedConsumableIndex,
                onSubscriptionSelected = { index ->
                    updatePricingState {
                        it.copy(selectedSubscriptionIndex = index)
                    }
                },
                onConsumableSelected = { index ->
                    updatePricingState {
                        it.copy(selectedConsumableIndex = index)
                    }
                },
                onStartPurchase = ::onSelectButtonClick,
                onClose = ::finish,
            )
        }
    }

    private fun onSelectButtonClick(mode: Premium12PricingMode) {
        // If no SKU is selected for the mode, nothing is logged or bought.
        pricingState.value.getSelectedSku(mode)?.let { skuInfo ->
            logPurchasedEvent()
            when (mode) {
                Premium12PricingMode.SUBSCRIPTION -> {
                    purchase(skuInfo)
                }

                // This sets up the started purchase that onStoreItemsLoaded checks before its
                // other handling.
                Premium12PricingMode.CONSUMABLE -> purchaseFlow.startPurchase(skuInfo)
            }
        }
    }

    private fun updatePricingState(update: (PremiumUiState) -> PremiumUiState) {
        pricingState.value = update(pricingState.value)
    }

    // Recomputes the selected indexes from the current selection and the screen's preferred SKU ids.
    private fun PremiumUiState.withSkuPrices() : PremiumUiState {
        // Both lists share the same preferred ids. These are null until setupViews has loaded the
        // screen config.
        val preferredSkuIds = screenConfig?.firstPromotedItems
        val selectedSubscription = indexOfPreferredSku(
            selectedSkuId = getSelectedSku(Premium12PricingMode.SUBSCRIPTION)
                ?.sku
                ?.productDetails
                ?.productId
                .takeIf { subscriptionEnabled },
            list = subscriptionSkus,
            preferredSkuIdParts = preferredSkuIds,
        )
        val selectedConsumable = indexOfPreferredSku(
            selectedSkuId = getSelectedSku(Premium12PricingMode.CONSUMABLE)
                ?.sku
                ?.productDetails
                ?.productId
                .takeIf { consumableEnabled },
            list = consumableSkus,
            preferredSkuIdParts = preferredSkuIds,
        )
        // Only the two indexes change, and the lists and configs are kept.
        return copy(
            selectedSubscriptionIndex = selectedSubscription,
            selectedConsumableIndex = selectedConsumable,
        )
    }
}
