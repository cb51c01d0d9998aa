/*
 * Runs a direct-store screen whose content is drawn in Compose, with an empty stub RecyclerView
 * and adapter handed to the base class. The SKU list and the selected index live in one observable
 * UI state. When the base class reports new store items, the product id of the current selection
 * can be captured, and the list returned by filterOutPromotedSkus replaces the old one.
 * findSkuIndex then chooses the new selection: the captured id first, then a promoted id from the
 * screen config, then the first trial SKU, then 0.
 */
package ai.fenribex.grammargpt.feature.directstore.directstorehumanizer

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.directstore.base.CommonBaseDirectStoreActivity
import ai.fenribex.grammargpt.databinding.ActivityDirectStoreHumanizeVoicedone10Binding
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import co.solvaza.library.objects.SkuInfo
import kotlinx.coroutines.launch
import unnamed.BaseSkuAdapter
import ai.fenribex.grammargpt.core.directstore.base.DsComposeStubAdapter
import unnamed.DirectStoreHeaderConfig
import unnamed.HumanizeStoreUiState
import unnamed.indexOfSku
import unnamed.isTrialSku
import unnamed.setComposeContent

abstract class BaseHumanizeDirectStoreActivity : CommonBaseDirectStoreActivity<ActivityDirectStoreHumanizeVoicedone10Binding>(ActivityDirectStoreHumanizeVoicedone10Binding::class.java) {
    abstract fun getHeaderConfig(): DirectStoreHeaderConfig

    final override fun shouldShowStore(): Boolean = false

    final override fun setPurchaseEnabled(enabled: Boolean) {}

    /**
     * A missing config counts as not loading, so the loading view shows only when a config exists
     * and reports isLoading.
     */
    final override fun shouldShowLoadingDS(): Boolean = getDirectStoreConfig()?.isLoading == true

    final override fun setupViews() {
        enableEdgeToEdge()
        // The configs are set in a coroutine, so until they land, findSkuIndex sees no promoted ids.
        lifecycleScope.launch {
            loadConfigs()
        }
        // The header is read once, before composition, so later changes to getHeaderConfig are not
        // picked up by this screen.
        val header = getHeaderConfig()
        binding.composeContent.setComposeContent {
            DirectStoreHumanizeVoiceExit10Screen(
                activity = this@BaseHumanizeDirectStoreActivity,
                header = header
            )
        }
    }

    final override fun selectSkuIndex(index: Int) {
        setUiState(getUiState().copy(selectedIndex = index))
    }

    /**
     * Holding the state in mutableStateOf lets each setUiState trigger recomposition. The state
     * starts with no SKUs and index 0.
     */
    private val uiState = mutableStateOf(HumanizeStoreUiState(emptyList(), 0, null, null))

    fun getUiState(): HumanizeStoreUiState = uiState.value

    fun setUiState(newState: HumanizeStoreUiState) {
        uiState.value = newState
    }

    /**
     * When true, onStoreItemsUpdated tries to keep the same product selected across refreshes.
     */
    var useSelectedSku = false
    protected val adapter by lazy {
        DsComposeStubAdapter()
    }

    final override fun getStoreData(): BaseSkuAdapter? = adapter

    final override fun getRecyclerView(): RecyclerView = binding.rcvStub

    fun findSkuIndex(
        trialSkuId: String?,
        skus: List<SkuInfo>
    ): Int {
        // A non-null id settles the result through indexOfSku alone, so the promoted and trial
        // fallbacks are skipped even when that id is absent.
        if (trialSkuId != null) {
            return indexOfSku(trialSkuId, skus)
        }

        // Prefer the first SKU whose product id contains one of the configured ids.
        val promotedSkuIds = getUiState().screenConfig?.firstPromotedItems.orEmpty()

        val byPromotedId = if (promotedSkuIds.isEmpty()) {
            -1
        } else {
            // This is a case-sensitive substring match: promoted id "yearly" with skus ["a_month",
            // "b_yearly"] gives 1.
            skus.indexOfFirst { skuInfo ->
                promotedSkuIds.any { id ->
                    skuInfo.sku.productDetails.productId.contains(id, ignoreCase = false)
                }
            }
        }
        if (byPromotedId >= 0) {
            return byPromotedId
        }

        // Fall back to first trial SKU in the currently loaded SKU list.
        val firstTrial = skus.indexOfFirst { it.isTrialSku() }
        // An empty list also yields 0, which is not a valid index into it.
        return if (firstTrial >= 0) firstTrial else 0
    }

    final override fun onStoreItemsUpdated(
        fullSkuDetail: List<SkuInfo>,
        showingSkuDetail: List<SkuInfo>
    ) {
        // The id is read before the state is replaced, while selectedIndex still points into the
        // old list.
        val selectedSkuId =
            if (useSelectedSku) {
                getUiState().skus.getOrNull(getUiState().selectedIndex)?.sku?.productDetails?.productId
            } else {
                null
            }
        super.onStoreItemsUpdated(fullSkuDetail, showingSkuDetail)
        val sorted = filterOutPromotedSkus(showingSkuDetail)
        val currentState = getUiState()
        setUiState(
            currentState.copy(
                skus = sorted,
                selectedIndex = findSkuIndex(
                    trialSkuId = selectedSkuId,
                    skus = sorted
                )
            )
        )
    }

    final override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down)
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down)
    }
}
