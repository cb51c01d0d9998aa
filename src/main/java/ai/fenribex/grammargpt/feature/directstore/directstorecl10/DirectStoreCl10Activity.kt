/*
 * Shows a direct store screen whose onboarding text and bottom plan card are Compose content
 * hosted inside view-binding layout views. Store setup runs through the base class, which is given
 * a stub adapter and the rcvStub RecyclerView. The SKUs that the base class delivers to
 * onStoreItemsUpdated are copied into Compose state that the bottom card reads. Screen config, the
 * filtered item list and the banner are loaded off the main thread in setupViews. The card
 * container stays gone until a non-empty SKU list arrives, and the selected plan is kept across
 * refreshes by its product id.
 */
package ai.fenribex.grammargpt.feature.directstore.directstorecl10

import ai.fenribex.grammargpt.core.directstore.base.CommonBaseDirectStoreActivity
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreType
import ai.fenribex.grammargpt.databinding.ActivityDirectStoreDsCl10Binding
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
import unnamed.ActivityLayoutListener
import unnamed.BaseSkuAdapter
import unnamed.DirectAdapterItemConfig
import unnamed.DirectStoreScreenConfig
import unnamed.RemoteConfigs
import unnamed.SubscriptionTermConfig
import unnamed.indexOfSku
import unnamed.setComposeContent
import unnamed.findStoreConfig

class DirectStoreCl10Activity :
    CommonBaseDirectStoreActivity<ActivityDirectStoreDsCl10Binding>(
        ActivityDirectStoreDsCl10Binding::class.java
    ) {

    private val adapterLazy = lazy {
        DsComposeStubAdapter()
    }

    /**
     * Compose state read by the bottom card; writing any of these fields recomposes the card with
     * the new values.
     */
    private val skuDetailsState = mutableStateOf<List<SkuInfo>>(emptyList())

    /**
     * Index into skuDetailsState, the filtered list, and starts at the first plan.
     */
    private val selectedIndexState = mutableIntStateOf(0)

    private val productState = mutableStateOf<DirectStoreScreenConfig?>(null)

    private val showingSkusState = mutableStateOf<List<DirectAdapterItemConfig>>(
        emptyList()
    )

    private val bannerState = mutableStateOf<SubscriptionTermConfig?>(null)
    private val revealStepState = mutableIntStateOf(0)

    // Stable callbacks handed to the Compose content
    private val onPrivacyClick by lazy { { openPrivacyPolicy() } }
    private val onTermsClick by lazy { { openTermsOfUse() } }
    /**
     * The plan is resolved at click time from the current index, so a click with an empty list or
     * an out-of-range index purchases nothing.
     */
    private val onContinueClick: () -> Unit by lazy { { getSkuDetails().getOrNull(selectedIndexState.intValue)?.let { purchase(it) } } }
    private val onCloseClick by lazy { { finish() } }

    override fun shouldShowStore(): Boolean {
        return false
    }

    override fun getDirectStoreStyle(): DirectStoreStyle {
        return DirectStoreStyle.DS_CL_1_0
    }

    override fun setPurchaseEnabled(isEnabled: Boolean) {
    }

    override fun setupViews() {
        enableEdgeToEdge()

        val rootView = viewBinding.root
        val cardContainer = viewBinding.cardContainer
        // Keep the bottom card clear of the system bars
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { _, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            cardContainer.updatePadding(bottom = systemBars.bottom)
            insets
        }
        ViewCompat.requestApplyInsets(rootView)

        // The three lookups run on the IO dispatcher, and the state writes after withContext
        // happen back on the lifecycle scope's main dispatcher. The coroutine is cancelled if the
        // activity is destroyed first.
        lifecycleScope.launch {
            val directStoreStyle = getDirectStoreStyle()
            val (product, showingSkus, banner) = withContext(Dispatchers.IO) {
                Triple(
                    getDirectStoreConfig(),
                    RemoteConfigs.filterDirectAdapterItems(directStoreStyle),
                    findStoreConfig()
                )
            }
            productState.value = product
            showingSkusState.value = showingSkus
            bannerState.value = banner
            // Recaptured after the state writes, since the capture made during setupViews ran
            // before this config was available.
            viewBinding.viewLensBlur.captureWhenLaidOut()
        }

        // Hidden until onStoreItemsUpdated delivers at least one SKU.
        viewBinding.cardContainer.visibility = View.GONE

        val layoutManager = LinearLayoutManager(this)
        viewBinding.rcvStub.layoutManager = layoutManager

        viewBinding.composeContent.setComposeContent {
            DirectStoreOnboardingContent(
                onPrivacyClick = onPrivacyClick,
                onTermsClick = onTermsClick,
            )
        }

        // This lambda reads the state fields, so any change to config, items, SKUs or selection
        // recomposes the card.
        viewBinding.composeBottomCard.setComposeContent {
            DirectStoreBottomCardContent(
                screenConfig = productState.value,
                skuItems = showingSkusState.value,
                skus = skuDetailsState.value,
                selectedIndex = selectedIndexState.intValue,
                onPlanSelected = ::selectSkuIndex,
                onContinueClick = onContinueClick,
                onCloseClick = onCloseClick
            )
        }

        val scrollView = viewBinding.nsvBackground
        val lensBlur = viewBinding.viewLensBlur

        lensBlur.setScrollSource(scrollView)
        lensBlur.captureWhenLaidOut()

        val cardLayoutListener = ActivityLayoutListener(this, viewBinding)
        viewBinding.cardContainer.addOnLayoutChangeListener(cardLayoutListener)
        // A layout change in the Compose content asks the background scroll view to lay itself out
        // again.
        viewBinding.composeContent.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            viewBinding.nsvBackground.requestLayout()
        }
    }

    override fun selectSkuIndex(index: Int) {
        selectedIndexState.intValue = index
    }

    internal fun getSkuDetails(): List<SkuInfo> {
        return skuDetailsState.value
    }

    override fun getStoreKey(): String {
        return DirectStoreType.CHARACTER_LIMIT.source
    }

    override fun getStoreData(): BaseSkuAdapter {
        return adapterLazy.value
    }

    override fun getRecyclerView(): RecyclerView {
        return viewBinding.rcvStub
    }

    override fun onStoreItemsUpdated(
        fullSkuDetail: List<SkuInfo>,
        showingSkuDetail: List<SkuInfo>
    ) {
        // Remember the selected plan so it stays selected after the list refreshes
        val selectedSkuId = getSkuDetails().getOrNull(selectedIndexState.intValue)?.sku?.details?.productId
        super.onStoreItemsUpdated(fullSkuDetail, showingSkuDetail)
        // Promoted SKUs are dropped here, so indices in this list can differ from those in
        // showingSkuDetail.
        skuDetailsState.value = filterOutPromotedSkus(showingSkuDetail)
        // The saved product id is looked up in the new filtered list to restore the selection's
        // index.
        selectedIndexState.intValue = indexOfSku(selectedSkuId, getSkuDetails())
        viewBinding.cardContainer.visibility =
            if (getSkuDetails().isNotEmpty()) View.VISIBLE else View.GONE
    }

    override fun shouldShowLoadingDS(): Boolean {
        // A null config counts as not loading.
        return getDirectStoreConfig()?.isLoading == true
    }
}
