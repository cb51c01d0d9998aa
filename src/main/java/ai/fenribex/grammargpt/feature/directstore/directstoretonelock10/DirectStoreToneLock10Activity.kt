/*
 * Runs a store screen whose whole UI is drawn by Compose inside a view-binding activity, with all
 * screen data held in one observable ToneLock10UiState. setupViews pads the root for the status
 * bar, loads the screen and term configs off the main thread, reads an optional highlight tone
 * from the intent, and mounts ToneLock10Screen, which reads that state. When the base class
 * delivers store items, onStoreItemsUpdated filters them and keeps the earlier product selected by
 * its ID, or else picks a default. It then writes the SKUs and the index together in one state
 * copy.
 */
package ai.fenribex.grammargpt.feature.directstore.directstoretonelock10

import ai.fenribex.grammargpt.core.directstore.base.CommonBaseDirectStoreActivity
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreType
import ai.fenribex.grammargpt.databinding.ActivityDirectStoreDsTonelock10Binding
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.mutableStateOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import co.solvaza.library.objects.SkuInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ai.fenribex.grammargpt.core.directstore.base.DsComposeStubAdapter
import unnamed.BaseSkuAdapter
import unnamed.ToneLock10UiState
import unnamed.indexOfSku
import unnamed.isTrialSku
import unnamed.setComposeContent
import unnamed.findStoreConfig

/**
 * Activity for Direct Store Tone Lock 1.0
 */
class DirectStoreToneLock10Activity :
    CommonBaseDirectStoreActivity<ActivityDirectStoreDsTonelock10Binding>(
        ActivityDirectStoreDsTonelock10Binding::class.java,
    ) {
    override fun getDirectStoreStyle(): DirectStoreStyle = DirectStoreStyle.DS_TONE_LOCK_1_0

    override fun shouldShowStore(): Boolean = false

    /**
     * Calls from the base class to enable or disable purchasing change nothing on this screen.
     */
    override fun setPurchaseEnabled(enabled: Boolean) {
        // No-op
    }

    /**
     * Each change replaces the value with a copy, so Compose sees a new value and recomposes. It
     * starts with no SKUs, index 0 and no configs until the config coroutine and the first store
     * update fill it in.
     */
    private val uiState =
        mutableStateOf(
            ToneLock10UiState(
                skus = emptyList(),
                selectedIndex = 0,
                screenConfig = null,
                termConfig = null,
                highlightTone = null,
            ),
        )
    private fun currentState(): ToneLock10UiState = uiState.value

    override fun getStoreKey(): String = DirectStoreType.TONE_LOCKED.source

    override fun getSkuAdapter(): BaseSkuAdapter = adapter

    override fun getRecyclerView(): RecyclerView = binding.rcvStub

    override fun setupViews() {
        enableEdgeToEdge()
        // Apply insets to root view for proper edge-to-edge behavior
        val rootView = binding.root
        // Only the top follows the system bars; the bottom is forced to 0, so content draws behind
        // the navigation bar. Returning the insets unconsumed leaves them visible to child views.
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.updatePadding(
                top = systemBars.top,
                bottom = 0,
            )
            insets
        }
        // Asks for an inset pass now, so the listener runs without waiting for the next inset
        // change.
        ViewCompat.requestApplyInsets(rootView)

        // The configs load on Dispatchers.IO and are applied back on the main thread. The copy is
        // taken from the state at that moment, so a highlight tone or SKUs set in the meantime are
        // kept.
        lifecycleScope.launch {
            val (screenConfig, termConfig) =
                withContext(Dispatchers.IO) {
                    getDirectStoreConfig() to findStoreConfig()
                }
            uiState.value =
                currentState().copy(
                    screenConfig = screenConfig,
                    termConfig = termConfig,
                )
        }

        // Read highlight tone extra from intent
        intent?.getStringExtra("ds_tone_lock10_highlight_tone")?.takeIf { it.isNotBlank() }?.let { tone ->
            uiState.value = currentState().copy(highlightTone = tone)
        }

        // The screen reads uiState.value during composition, so every assignment to uiState
        // recomposes it. Picking a plan changes only selectedIndex.
        binding.composeContent.setComposeContent {
            ToneLock10Screen(
                uiState = uiState.value,
                onSelectSku = { newIndex ->
                    uiState.value = uiState.value.copy(selectedIndex = newIndex)
                },
                onBuy = { purchase(it) },
                onClose = ::finish,
            )
        }
    }

    override fun selectSkuIndex(index: Int) {
        uiState.value = uiState.value.copy(selectedIndex = index)
    }

    private val adapter by lazy { DsComposeStubAdapter() }

    override fun onStoreItemsUpdated(
        fullSkuDetail: List<SkuInfo>,
        showingSkuDetail: List<SkuInfo>,
    ) {
        // Save currently selected SKU before update (by product ID)
        val currentSelectedSkuId =
            uiState.value.skus.getOrNull(
                uiState.value.selectedIndex,
            )?.sku?.productDetails?.productId

        // The selected product ID is read before this call, from the old list, so the choice can
        // follow the product to its position in the new list.
        super.onStoreItemsUpdated(fullSkuDetail, showingSkuDetail)

        val showSkus = filterOutPromotedSkus(showingSkuDetail)

        // Find new index by matching product ID
        val newIndex =
            if (currentSelectedSkuId != null) {
                // Matches by product ID rather than position, since the filtered list can reorder
                // or shrink.
                indexOfSku(currentSelectedSkuId, showSkus)
            } else {
                // No previous selection: find promoted from remote config, else first trial SKU, else 0
                val showingSkuIds = uiState.value.screenConfig?.firstPromotedItems ?: emptyList()
                // Example: with firstPromotedItems ["annual"] and product IDs ["weekly",
                // "pro_annual_v2"], the substring match gives index 1. With no match, the first
                // trial SKU is used. If there is none, -1 is coerced to 0, which also happens for
                // an empty list.
                showSkus
                    .indexOfFirst { sku ->
                        showingSkuIds.any { skuId -> sku.sku.productDetails.productId.contains(skuId) }
                    }.takeIf { it >= 0 } ?: showSkus
                    .indexOfFirst { it.isTrialSku() }
                    .coerceAtLeast(0)
            }

        // Update skus and selectedIndex atomically in single state update
        uiState.value =
            currentState().copy(
                skus = showSkus,
                selectedIndex = newIndex,
            )
    }

    /**
     * A missing config counts as not loading.
     */
    override fun shouldShowLoadingDS(): Boolean =
        getDirectStoreConfig()?.isLoading == true

    companion object {
        const val INITIAL_INDEX = 0
    }
}
