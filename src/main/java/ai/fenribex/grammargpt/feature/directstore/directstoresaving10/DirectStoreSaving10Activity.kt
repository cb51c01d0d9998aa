/*
 * Hosts the saving 1.0 direct store style: a view-binding layout whose Compose area draws
 * PremiumContent, while the base activity drives SKU loading and purchasing through the overridden
 * hooks. Base-class callbacks write into Compose state holders, and the content lambda reads them,
 * so each update recomposes the screen. Screen, reward and subscription configs start empty and
 * are filled in by a coroutine launched from setupViews.
 */
package ai.fenribex.grammargpt.feature.directstore.directstoresaving10

import ai.fenribex.grammargpt.core.directstore.base.CommonBaseDirectStoreActivity
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreType
import ai.fenribex.grammargpt.databinding.ActivityDirectStoreSaving10Binding
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.solvaza.library.objects.SkuInfo
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ai.fenribex.grammargpt.core.directstore.base.DsComposeStubAdapter
import kotlinx.coroutines.Dispatchers
import unnamed.BaseSkuAdapter
import unnamed.DirectAdapterItemConfig
import unnamed.RemoteConfigs
import unnamed.DirectStoreScreenConfig
import unnamed.SubscriptionTermConfig
import unnamed.indexOfPromoted
import unnamed.setComposeContent
import unnamed.findStoreConfig

class DirectStoreSaving10Activity :
    CommonBaseDirectStoreActivity<ActivityDirectStoreSaving10Binding>(
        ActivityDirectStoreSaving10Binding::class.java
    ) {

    override fun shouldShowStore(): Boolean {
        return false
    }

    override fun getStoreKey(): String {
        return DirectStoreType.SIDEBAR.source
    }

    /**
     * Created lazily on the first getStoreData call and handed to the base class as its SKU
     * adapter.
     */
    private val viewModel by lazy { DsComposeStubAdapter() }
    private val showingSkus = mutableStateOf(listOf<SkuInfo>())
    /**
     * Starts at 0; onStoreItemsUpdated moves it to the promoted SKU.
     */
    private val selectedIndex = mutableIntStateOf(0)
    private val isLoading = mutableStateOf(false)
    private val premiumInfo = mutableStateOf<DirectStoreScreenConfig?>(null)
    private val rewardList = mutableStateOf(listOf<DirectAdapterItemConfig>())
    private val configState = mutableStateOf<SubscriptionTermConfig?>(null)

    override fun selectSkuIndex(index: Int) {
        selectedIndex.intValue = index
    }

    override fun getStoreData(): BaseSkuAdapter {
        return viewModel
    }

    override fun setPurchaseEnabled(enabled: Boolean) {
        // The two flags are inverses: setPurchaseEnabled(false) sets isLoading to true.
        isLoading.value = !enabled
    }

    override fun getRecyclerView(): RecyclerView {
        // The base class gets this RecyclerView; setupViews gives it a LinearLayoutManager.
        return binding.rcvStub
    }

    override fun getDirectStoreStyle(): DirectStoreStyle {
        return DirectStoreStyle.DS_SAVING_1_0
    }

    override fun setupViews() {
        enableEdgeToEdge()
        binding.rcvStub.layoutManager = LinearLayoutManager(this@DirectStoreSaving10Activity)
        lifecycleScope.launch {
            loadConfigs()
        }

        // The lambda reads each holder's value, so any write to them recomposes PremiumContent.
        binding.composeContent.setComposeContent {
            PremiumContent(
                premiumInfo.value, rewardList.value, showingSkus.value, selectedIndex.intValue,
                isLoading.value, onSelectSku = ::selectSkuIndex,
                onGetPremium = { inapp ->
                    purchase(inapp)
                }, onDismiss = {
                    finish()
                })
        }
    }

    override fun onStoreItemsUpdated(
        fullSkuDetail: List<SkuInfo>,
        showingSkuDetail: List<SkuInfo>
    ) {
        // The base class handles the update first, before local state changes.
        super.onStoreItemsUpdated(fullSkuDetail, showingSkuDetail)
        showingSkus.value = filterOutPromotedSkus(showingSkuDetail)
        // The index is computed from the filtered list, so it points into what is shown. Computing
        // it from showingSkuDetail could select the wrong row.
        selectedIndex.intValue = indexOfPromoted(showingSkus.value)
    }

    override fun shouldShowLoadingDS(): Boolean {
        // With no config, no loading store is shown.
        return getDirectStoreConfig()?.isLoading ?: false
    }

    private suspend fun loadConfigs() {
        // loadConfigStyle runs on Dispatchers.Main, and the three results are written only after it
        // returns.
        val result = withContext(Dispatchers.Main) {
            loadConfigStyle(DirectStoreStyle.DS_SAVING_1_0)
        }
        // The three writes run one after another on the coroutine's context, after the config load
        // has finished.
        premiumInfo.value = result.first
        rewardList.value = result.second
        configState.value = result.third
    }

    /**
     * style is used only to filter the reward items; the screen and subscription configs come from
     * the activity's own lookups.
     */
    private fun loadConfigStyle(style: DirectStoreStyle): Triple<DirectStoreScreenConfig?, List<DirectAdapterItemConfig>, SubscriptionTermConfig?> {
        val config = getDirectStoreConfig()
        val rewards = RemoteConfigs.filterDirectAdapterItems(style)
        val subsConfig = findStoreConfig()
        return Triple(config, rewards, subsConfig)
    }
}
