/*
 * A subscription store screen draws a Compose scaffold over a scrolling background, with a bottom
 * card that lists SKUs and starts a purchase, and a lens blur view behind the card. Store updates
 * come in through the onStoreItemsUpdated override, which keeps the same product selected,
 * publishes the filtered list and starts loading credit amounts. The Compose content reads every
 * value through provider lambdas over the mutable state fields, so the card changes when any of
 * them is set. setupViews adds inset and layout listeners that keep the background padding, the
 * stub list padding and the blur capture in line with the card's size.
 */
package ai.fenribex.grammargpt.feature.directstore.directstorecl20

import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreType
import ai.fenribex.grammargpt.databinding.ActivityDirectStoreDsCl20Binding

import android.view.View

import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.solvaza.library.objects.SkuInfo

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import ai.fenribex.grammargpt.core.directstore.base.DsComposeStubAdapter
import co.solvaza.library.extension.dpToPx
import unnamed.BaseSkuAdapter
import unnamed.DirectAdapterItemConfig
import unnamed.DirectStoreBillingBase
import unnamed.DirectStoreScreenConfig
import unnamed.RemoteConfigs
import unnamed.indexOfSku
import unnamed.setComposeContent

class DirectStoreCl20Activity : DirectStoreBillingBase<ActivityDirectStoreDsCl20Binding>(
    ActivityDirectStoreDsCl20Binding::class.java
) {

    override fun getDirectStoreStyle(): DirectStoreStyle = DirectStoreStyle.DS_CL_2_0

    override fun getStoreKey(): String = DirectStoreType.CHARACTER_LIMIT_AIDETECTOR.source

    /**
     * Returned to the base class by getStoreData, but the SKUs the user sees come from
     * skuListState.
     */
    private val skuAdapter by lazy { DsComposeStubAdapter() }

    private val skuListState = mutableStateOf<List<SkuInfo>>(emptyList())
    /**
     * Can point past the end of the list, so every reader uses getOrNull.
     */
    private val selectedIndex = mutableIntStateOf(DEFAULT_INDEX)
    /**
     * Stays null until the IO load in setupViews finishes, and until then the scaffold falls back
     * to calling getDirectStoreConfig directly.
     */
    private val screenConfigState = mutableStateOf<DirectStoreScreenConfig?>(null)
    private val styleItemsState = mutableStateOf<List<DirectAdapterItemConfig>>(emptyList())
    /**
     * Maps productId to a credit amount, with 0 when remote config has no price for that SKU.
     */
    private val creditAmountsState = mutableStateOf<Map<String, Long>>(emptyMap())
    private val pendingLoads = mutableIntStateOf(0)

    override fun getStoreData(): BaseSkuAdapter = skuAdapter
    override fun getRecyclerView(): RecyclerView = binding.rcvStub

    fun skuList(): List<SkuInfo> = skuListState.value

    override fun setupViews() {
        enableEdgeToEdge()
        val cardContainer = binding.cardContainer
        // Keep the bottom card clear of the system bars.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            cardContainer.updatePadding(bottom = systemBars.bottom)
            insets
        }
        ViewCompat.requestApplyInsets(binding.root)
        // Stays hidden until onStoreItemsUpdated has a non-empty list.
        binding.cardContainer.visibility = View.GONE
        binding.rcvStub.layoutManager = LinearLayoutManager(this)
        // Config and filtered items are read on the IO dispatcher, and the state is written back
        // on the main thread. The blur is captured again because the content behind it changes.
        lifecycleScope.launch {
            val (screenConfig, items) = withContext(Dispatchers.IO) {
                val config = getDirectStoreConfig()
                val filteredItems = RemoteConfigs.filterDirectAdapterItems(DirectStoreStyle.DS_CL_2_0)
                config to filteredItems
            }
            screenConfigState.value = screenConfig
            styleItemsState.value = items
            binding.viewLensBlur.captureWhenLaidOut()
        }
        binding.composeContent.setComposeContent {
            DirectStoreScaffold(
                screenConfigProvider = { screenConfigState.value ?: getDirectStoreConfig() },
                onCloseClick = ::finish,
            )

        }
        binding.composeBottomCard.setComposeContent {
            // A subscribe tap does nothing when the index has no SKU, for example when the list is
            // empty and the index is 0.
            DirectStoreBottomCard(
                skuListProvider = { skuList() },
                selectedIndexProvider = { selectedIndex.intValue },
                styleItemsProvider = { styleItemsState.value },
                creditAmountsProvider = { creditAmountsState.value },
                onSelectSku = ::selectSkuIndex,
                onSubscribeClick = {
                    skuList().getOrNull(selectedIndex.intValue)?.let { purchaseFlow.startPurchase(it) }
                },
            )
        }
        binding.viewLensBlur.setScrollSource(binding.nsvBackground)
        binding.viewLensBlur.captureWhenLaidOut()
        // Keeps the last stub rows clear of the card. For example, a card 300 px tall gives a
        // bottom padding of 300 px plus 16 dp.
        binding.cardContainer.addOnLayoutChangeListener { _, _, top, _, bottom, _, _, _, _ ->
            val height = bottom - top
            binding.rcvStub.updatePadding(bottom = height + 16.dpToPx())
            binding.viewLensBlur.captureWhenLaidOut()
        }
        // Skips zero heights from passes before measurement, and skips updates when the padding
        // already matches.
        binding.composeContent.addOnLayoutChangeListener { _, _, top, _, bottom, _, _, _, _ ->
            val contentHeight = bottom - top
            if (contentHeight > 0 && binding.nsvBackground.paddingBottom != contentHeight) {
                binding.nsvBackground.updatePadding(bottom = contentHeight)
            }
        }
    }

    override fun selectSkuIndex(index: Int) {
        selectedIndex.intValue = index
    }

    override fun onStoreItemsUpdated(fullSkuDetail: List<SkuInfo>, showingSkuDetail: List<SkuInfo>) {
        // The product id is read before the list is replaced, so that the same product stays
        // selected after the list is filtered or reordered.
        val selectedProductId = skuList().getOrNull(selectedIndex.intValue)?.sku?.productDetails?.productId
        super.onStoreItemsUpdated(fullSkuDetail, showingSkuDetail)
        val newSkuList = filterOutPromotedSkus(showingSkuDetail)
        skuListState.value = newSkuList
        selectedIndex.intValue = indexOfSku(selectedProductId, skuList())
        loadCreditAmounts(skuList())
        binding.cardContainer.visibility = if (skuList().isNotEmpty()) View.VISIBLE else View.GONE
    }

    private fun loadCreditAmounts(skuList: List<SkuInfo>) {
        // An empty list clears the amounts at once, without starting a coroutine.
        if (skuList.isEmpty()) {
            creditAmountsState.value = emptyMap()
            return
        }

        lifecycleScope.launch {
            val styleKey = DirectStoreStyle.DS_CL_2_0.value
            creditAmountsState.value = withContext(Dispatchers.IO) {
                skuList.associate { info ->
                    val sku = info.sku.productDetails.productId
                    val amount = RemoteConfigs.getSkuPrice(sku, styleKey) ?: 0L
                    sku to amount
                }
            }
        }
    }

    /**
     * Returns false when the config is null, and true only when isLoading is true.
     */
    override fun shouldShowLoadingDS() = getDirectStoreConfig()?.isLoading == true
    
    companion object {
        private const val DEFAULT_INDEX = 0
    }
}
