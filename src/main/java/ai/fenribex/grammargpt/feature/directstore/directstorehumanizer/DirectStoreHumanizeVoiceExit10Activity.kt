/*
 * Shows the voice-exit premium offer as Compose content on top of the shared direct store base,
 * which still expects a RecyclerView and a SKU adapter. A stub list and a stub adapter satisfy
 * those hooks. The SKU list, the selected page index and the loaded screen config live in Compose
 * state, which the content reads on each recomposition. SKU updates from the base replace the list
 * and move the index to the promoted item, and buying purchases whichever SKU the index points to.
 */
package ai.fenribex.grammargpt.feature.directstore.directstorehumanizer

import ai.fenribex.grammargpt.core.directstore.base.CommonBaseDirectStoreActivity
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreType
import ai.fenribex.grammargpt.databinding.ActivityDirectStoreHumanizeVoiceExit10Binding
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ai.fenribex.grammargpt.core.directstore.base.DsComposeStubAdapter
import co.solvaza.library.objects.SkuInfo
import unnamed.BaseSkuAdapter
import unnamed.DirectStoreScreenConfig
import unnamed.HumanizeVoiceUiState
import unnamed.indexOfPromoted
import unnamed.setComposeContent

class DirectStoreHumanizeVoiceExit10Activity :
    CommonBaseDirectStoreActivity<ActivityDirectStoreHumanizeVoiceExit10Binding>(
        ActivityDirectStoreHumanizeVoiceExit10Binding::class.java
    ) {

    private val viewModel by lazy { DsComposeStubAdapter() }
    private val skuDetailList = mutableStateOf<List<SkuInfo>>(emptyList())

    private val pageIndex = mutableIntStateOf(0)
    private val loadedPurchase = mutableStateOf<DirectStoreScreenConfig?>(null)

    override fun setupViews() {
        enableEdgeToEdge()
        // rcvStub is handed to the base through getRecyclerView, and a RecyclerView lays out
        // nothing without a layout manager.
        binding.rcvStub.layoutManager =
            androidx.recyclerview.widget.LinearLayoutManager(this)

        lifecycleScope.launch {
            // The config is read off the main thread. Until it arrives, loadedPurchase stays null
            // and the content receives a null config.
            val screen = withContext(Dispatchers.IO) { getDirectStoreConfig() }
            loadedPurchase.value = screen
        }

        binding.composeContent.setComposeContent {
            showPremiumOffer(
                HumanizeVoiceUiState(skuDetailList.value, pageIndex.intValue, loadedPurchase.value),
                onBuyPremium = { skuDetailList.value.getOrNull(pageIndex.intValue)?.let { purchase(it) } },
                onClose = ::finish,
                onDiscard = ::finish,
            )
        }
    }

    override fun setPurchaseEnabled(enabled: Boolean) {}

    override fun selectSkuIndex(index: Int) {
        pageIndex.intValue = index
    }

    override fun getStoreData(): BaseSkuAdapter = viewModel

    override fun getRecyclerView(): RecyclerView = binding.rcvStub

    override fun onStoreItemsUpdated(
        fullSkuDetail: List<SkuInfo>,
        showingSkuDetail: List<SkuInfo>
    ) {
        super.onStoreItemsUpdated(fullSkuDetail, showingSkuDetail)
        val filtered = filterOutPromotedSkus(showingSkuDetail)
        skuDetailList.value = filtered
        // The index is taken from the already filtered list, so it matches the positions the
        // content shows.
        pageIndex.intValue = indexOfPromoted(skuDetailList.value)
    }

    override fun shouldShowLoadingDS(): Boolean {
        return getDirectStoreConfig()?.isLoading == true
    }

    override fun shouldShowStore(): Boolean = false

    override fun getDirectStoreStyle(): DirectStoreStyle =
        DirectStoreStyle.DS_HUMANIZE_VOICE_EXIT_1_0

    override fun getStoreKey(): String = DirectStoreType.HUMANIZE_VOICEEXIT.source

}
