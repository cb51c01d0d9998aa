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
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AppUtils
import unnamed.BaseSkuAdapter
import unnamed.DependencyResolver
import unnamed.PremiumUiState
import unnamed.PriceRegexHolder
import unnamed.RemoteConfigs
import unnamed.SkuItemAdapter
import unnamed.setComposeContent

class DirectStorePremium12Activity :
    CommonBaseDirectStoreActivity<ActivityDirectStorePremium12Binding>(ActivityDirectStorePremium12Binding::class.java) {

    var subscriptionEnabled = false
    var consumableEnabled = false

    override fun getStoreKey(): String = DirectStoreType.ONBOARDING.source

    private val creditAdapter: SkuItemAdapter by lazy {
        SkuItemAdapter()
    }
    val billingManager by lazy { ConsumablePurchaseFlow(this) }
    private val lazyValue by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        val resolver = DependencyResolver(this)
        resolver.directStoreDependency()
    }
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

    override fun getRecyclerView(): RecyclerView = getBinding().rcvStub

    override fun getStoreData(): BaseSkuAdapter = creditAdapter

    override fun shouldShowStore(): Boolean {
        return false
    }

    override fun filterShowingSkuDetail(list: List<SkuInfo>): List<SkuInfo> {
        return list
    }

    override fun onLoadingChanged(isLoading: Boolean) {}

    override fun onSkuItemSelected(position: Int) {}

    override fun onStoreItemsLoaded(purchaseList: MutableList<Purchase>) {
        // The consumable flow sees the update only after it started a purchase. When it handles
        // one, the callback records the SKU and passes the full list to the base class.
        val handledUpdate = billingManager.purchaseStarted && billingManager.handlePurchaseUpdated(
            purchaseList,
            { skuInfo: SkuInfo? ->
                if (skuInfo != null) {
                    selectedSku = skuInfo
                }
                super.onStoreItemsLoaded(purchaseList)
            }
        )
        if (handledUpdate) return
        // Otherwise consumable purchases are dropped, so the base class sees only subscription
        // purchases, and it is not called at all when none remain.
        val subscriptionPurchases = purchaseList.filterNot { AppUtils.isConsumablePurchase(it) }
        if (subscriptionPurchases.isNotEmpty()) {
            super.onStoreItemsLoaded(subscriptionPurchases.toMutableList())
        }
    }

    override fun onStoreItemsUpdated(
        fullSkuDetail: MutableList<SkuInfo>,
        showingSkuDetail: MutableList<SkuInfo>
    ) {
        super.onStoreItemsUpdated(fullSkuDetail, showingSkuDetail)
        // partition returns the matching items first, so consumables are the first half and
        // everything else counts as a subscription.
        val (consumables, subscriptions) = showingSkuDetail.partition { AppUtils.isConsumableSku(it) }
        updatePricingState {
            it.copy(
                subscriptionSkus = subscriptions,
                consumableSkus = consumables,
            ).withSkuPrices()
        }
        // With no consumables the amounts are cleared and the remote price lookup is skipped.
        if (consumables.isEmpty()) {
            updatePricingState { it.copy(creditAmounts = emptyMap()) }
            return
        }

        lifecycleScope.launch {
            val styleValue = getDirectStoreStyle().value
            val amounts = withContext(Dispatchers.IO) {
                // A missing remote price becomes 0L. If two SKUs share a product id, associate
                // keeps the last one.
                consumables.associate { skuInfo ->
                    skuInfo.sku.productDetail.productId to (RemoteConfigs.getSkuPrice(
                        skuInfo.sku.productDetail.productId,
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
        return getDirectStoreConfig()?.isLoading == true
    }

    override fun onViewCreated() {
        enableEdgeToEdge()
        getBinding().rcvStub.layoutManager = LinearLayoutManager(this)
        lifecycleScope.launch {
            val style = getDirectStoreStyle()
            // These three loads run off the main thread. Selections are recomputed afterwards
            // because preferredSkuIds only becomes known with the screen config.
            val (directStoreConfig, adapterConfigs, termConfig) = withContext(Dispatchers.IO) {
                Triple(
                    getDirectStoreConfig(),
                    RemoteConfigs.filterDirectAdapterItems(style),
                    findStoreConfig(),
                )
            }
            updatePricingState {
                it.copy(
                    screenConfig = directStoreConfig,
                    adapterConfigs = adapterConfigs,
                    termConfig = termConfig,
                ).withSkuPrices()
            }
        }

        getBinding().composeContent.setComposeContent {
            // Reading pricingState.value inside the composable makes every updatePricingState call
            // recompose this content.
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
            )
        }
    }

    private fun onSelectButtonClick(mode: Premium12PricingMode) {
        // With no SKU selected for the mode, nothing is logged and no purchase starts.
        pricingState.value.getSelectedSku(mode)?.let { skuInfo ->
            logScreenView()
            when (mode) {
                Premium12PricingMode.SUBSCRIPTION -> {
                    // selectedSku is set before the base click handler runs, so that handler and
                    // later purchase updates see this SKU.
                    selectedSku = skuInfo
                    onSkuInfoItemClick(this, getBillingClientManager(), skuInfo)
                }

                Premium12PricingMode.CONSUMABLE -> billingManager.startPurchase(skuInfo)
            }
        }
    }

    private fun updatePricingState(update: (PremiumUiState) -> PremiumUiState) {
        pricingState.value = update(pricingState.value)
    }

    // Recomputes the selected indexes from the current selection and the screen's preferred SKU ids.
    private fun PremiumUiState.withSkuPrices() : PremiumUiState {
        val preferredSkuIds = screenConfig?.preferredSkuIds
        // While subscriptionEnabled is false (its default), the current selection is ignored and
        // the index comes only from the SKU list and preferred ids.
        val selectedSubscription = PriceRegexHolder.findSkuIndex(
            skuId = getSelectedSku(Premium12PricingMode.SUBSCRIPTION)
                ?.sku
                ?.productDetail
                ?.productId
                .takeIf { subscriptionEnabled },
            skuItems = subscriptionSkus,
            preferredSkuIds = preferredSkuIds,
        )
        // Same rule as above, gated by consumableEnabled.
        val selectedConsumable = PriceRegexHolder.findSkuIndex(
            skuId = getSelectedSku(Premium12PricingMode.CONSUMABLE)
                ?.sku
                ?.productDetail
                ?.productId
                .takeIf { consumableEnabled },
            skuItems = consumableSkus,
            preferredSkuIds = preferredSkuIds,
        )
        return copy(
            selectedSubscriptionIndex = selectedSubscription,
            selectedConsumableIndex = selectedConsumable,
        )
    }
}
