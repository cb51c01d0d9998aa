/*
 * Runs a store screen whose Compose UI is redrawn from the mutable state fields below. setupViews
 * loads the screen config and adapter items on the IO dispatcher, then stores them on the main
 * thread. Whenever the billing base reports new store items, onStoreItemsUpdated replaces the
 * shown SKUs, keeps the selection on the same product where it can, and looks up a credit amount
 * for each product.
 */
package ai.fenribex.grammargpt.feature.directstore.directstoread10

import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreType
import ai.fenribex.grammargpt.databinding.ActivityDirectStoreDsAd10Binding
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.solvaza.library.objects.SkuInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ai.fenribex.grammargpt.core.directstore.base.DsComposeStubAdapter
import unnamed.BaseSkuAdapter
import unnamed.DirectAdapterItemConfig
import unnamed.DirectStoreBillingBase
import unnamed.DirectStoreScreenConfig
import unnamed.RemoteConfigs
import unnamed.indexOfSku
import unnamed.setComposeContent

class DirectStoreAd10Activity :
    DirectStoreBillingBase<ActivityDirectStoreDsAd10Binding>(
        ActivityDirectStoreDsAd10Binding::class.java,
    ) {
    /**
     * Handed to the billing base through getStoreData alongside the rcvStub RecyclerView, while
     * the Compose screen draws the SKUs from showingSkus.
     */
    private val skuAdapter: DsComposeStubAdapter by lazy {
        DsComposeStubAdapter()
    }

    private var showingSkus = mutableStateOf<List<SkuInfo>>(listOf())
    /**
     * Starts at 0, the first shown SKU, and is re-resolved on every store update.
     */
    private var selectedIndex = mutableIntStateOf(DEFAULT_VALUE)
    private var screenConfig = mutableStateOf<DirectStoreScreenConfig?>(null)
    private var adapterItems = mutableStateOf<List<DirectAdapterItemConfig>>(listOf())
    private var creditAmounts = mutableStateOf<Map<String, Long>>(emptyMap())

    override fun getDirectStoreStyle(): DirectStoreStyle {
        return DirectStoreStyle.DS_AD_1_0
    }

    override fun setupViews() {
        enableEdgeToEdge()
        binding.rcvStub.layoutManager = LinearLayoutManager(this)

        lifecycleScope.launch {
            // Move remote config operations to background
            val (config, items) = withContext(Dispatchers.IO) {
                getDirectStoreConfig() to RemoteConfigs.filterDirectAdapterItems(DirectStoreStyle.DS_AD_1_0)
            }

            // Update UI on main thread
            screenConfig.value = config
            // The assignment runs after withContext returns, back on lifecycleScope's main
            // dispatcher, so Compose state is only written from the main thread.
            adapterItems.value = items
        }

        binding.composeContent.setComposeContent {
            DirectStoreAdScreen(
                screenConfig = screenConfig.value,
                adapterItems = adapterItems.value,
                skus = showingSkus.value,
                selectedIndex = selectedIndex.intValue,
                creditAmounts = creditAmounts.value,
                onDirectStoreCarouselSelectSkuIndex = { selectSkuIndex(it) },
                onDirectStoreCarouselBtnBuyClick = { purchaseFlow.startPurchase(it) },
                onDirectStoreCarouselBtnCloseClick = { finish() },
            )
        }
    }

    override fun selectSkuIndex(index: Int) {
        selectedIndex.intValue = index
    }

    override fun getStoreKey(): String {
        return DirectStoreType.AI_DETECTOR_LIMIT.source
    }

    override fun getStoreData(): BaseSkuAdapter {
        return skuAdapter
    }

    override fun getRecyclerView(): RecyclerView {
        return binding.rcvStub
    }

    override fun onStoreItemsUpdated(fullSkuDetail: List<SkuInfo>, showingSkuDetail: List<SkuInfo>) {
        // The selected product id is captured before the list is replaced. It is null when the
        // list is empty or the index is out of range.
        val currentSku = showingSkus.value.getOrNull(selectedIndex.intValue)?.sku?.productDetails?.productId

        super.onStoreItemsUpdated(fullSkuDetail, showingSkuDetail)

        showingSkus.value = filterOutPromotedSkus(showingSkuDetail)
        // Looks the remembered product id up in the newly filtered list, which may have a
        // different order or length.
        selectedIndex.intValue = indexOfSku(currentSku, showingSkus.value)

        // Calculate credit amounts from remote config in background
        val skus = showingSkus.value
        // For SKUs "a" and "b", where getSkuPrice gives 50 for "a" and null for "b", the result is
        // {a=50, b=0}. If a product id repeats, associate keeps the last entry.
        if (skus.isNotEmpty()) {
            lifecycleScope.launch {
                val styleValue = DirectStoreStyle.DS_AD_1_0.value
                val amounts = withContext(Dispatchers.IO) {
                    skus.associate { skuInfo ->
                        val productId = skuInfo.sku.productDetails.productId
                        val credits = RemoteConfigs.getSkuPrice(productId, styleValue) ?: 0L
                        productId to credits
                    }
                }
                creditAmounts.value = amounts
            }
        } else {
            // An empty list clears the amounts at once, without launching a coroutine.
            creditAmounts.value = emptyMap()
        }
    }

    override fun shouldShowLoadingDS(): Boolean {
        // Returns false when no config is available, so loading is shown only when a config exists
        // and reports isLoading.
        return getDirectStoreConfig()?.isLoading == true
    }

    companion object {
        private const val DEFAULT_VALUE = 0
    }
}
