/*
 * Shows a subscription paywall drawn by a Compose SubscriptionScreen, driven by one mutable
 * SubscriptionScreenState. The base activity pushes SKU lists through onStoreItemsUpdated and
 * selections through selectSkuIndex, and each of these replaces the state with a copy. setupViews
 * loads the direct-store and term configs on the IO dispatcher, merges them into the same state,
 * and mounts the screen.
 */
package ai.fenribex.grammargpt.feature.directstore.directstore91.india

import ai.fenribex.grammargpt.core.directstore.base.CommonBaseDirectStoreActivity
import ai.fenribex.grammargpt.core.directstore.base.DsComposeStubAdapter
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreType
import ai.fenribex.grammargpt.databinding.ActivityDirectStore91AindiaFullPlansBinding
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import co.solvaza.library.objects.SkuInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.BaseSkuAdapter
import unnamed.SubscriptionScreenState
import unnamed.findStoreConfig
import unnamed.indexOfSku
import unnamed.setComposeContent

class DirectStore91AIndiaFullPlansActivity : CommonBaseDirectStoreActivity<ActivityDirectStore91AindiaFullPlansBinding>(ActivityDirectStore91AindiaFullPlansBinding::class.java) {

    /**
     * Lazy, so the adapter is only built when getStoreData first asks for it.
     */
    private val adapterLazy = lazy { DsComposeStubAdapter() }

    /**
     * Starts with no items, index 0 and no configs. Every change assigns a new copy so that
     * Compose recomposes.
     */
    private val uiState = mutableStateOf(
        SubscriptionScreenState(
            items = emptyList(),
            selectedIndex = 0,
            directStoreConfig = null,
            subscriptionTermConfig = null
        )
    )

    override fun shouldShowStore(): Boolean {
        return false
    }

    override fun getDirectStoreStyle(): DirectStoreStyle {
        return DirectStoreStyle.DS_PREMIUM_9_1A_IN
    }

    override fun onSkuSelected(skuInfo: SkuInfo) {
    }

    override fun setupViews() {
        enableEdgeToEdge()
        // Load the store configs off the main thread, then publish them to the UI state.
        lifecycleScope.launch {
            // Both configs are fetched in one IO block and published together in a single state
            // assignment.
            val (config, termConfig) =
                withContext(Dispatchers.IO) { getDirectStoreConfig() to findStoreConfig() }

            uiState.value =
                uiState.value.copy(
                    directStoreConfig = config,
                    subscriptionTermConfig = termConfig
                )
        }

        binding.composeContent.setComposeContent {
            // getOrNull makes a subscribe tap do nothing when the list is empty or the index is
            // out of range.
            SubscriptionScreen(
                subscriptionScreenState = uiState.value,
                onSkuSelected = { selectSkuIndex(it) },
                onSubscribeClicked = { uiState.value.items.getOrNull(uiState.value.selectedIndex)?.let(::purchase) },
                onClosePaywall = { finish() }
            )
        }
    }

    override fun selectSkuIndex(index: Int) {
        // The index is not range-checked here. A bad index only disables subscribing through
        // getOrNull.
        uiState.value = uiState.value.copy(selectedIndex = index)
    }

    override fun setPurchaseEnabled(enabled: Boolean) {
    }


    override fun getStoreKey(): String {
        return DirectStoreType.ONBOARDING.source
    }

    override fun getStoreData(): BaseSkuAdapter {
        return adapterLazy.value
    }

    override fun getRecyclerView(): RecyclerView {
        return binding.stubList
    }

    override fun onStoreItemsUpdated(
        fullSkuDetail: List<SkuInfo>,
        showingSkuDetail: List<SkuInfo>
    ) {
        super.onStoreItemsUpdated(fullSkuDetail, showingSkuDetail)
        // The new selectedIndex is computed before the copy takes effect, so it uses the old
        // selection's productId. For example, if product X was at index 1 and now sits at index 0,
        // the selection follows it to 0.
        uiState.value = uiState.value.copy(
            items = showingSkuDetail as ArrayList<SkuInfo>,
            selectedIndex = indexOfSku(uiState.value.items.getOrNull(uiState.value.selectedIndex)?.sku?.details?.productId, showingSkuDetail)
        )
    }

    override fun shouldShowLoadingDS(): Boolean {
        // A null config counts as not loading.
        return getDirectStoreConfig()?.isLoading ?: false
    }
}
