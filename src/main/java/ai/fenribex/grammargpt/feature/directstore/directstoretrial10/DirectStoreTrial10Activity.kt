/*
 * Runs a store screen with two Compose areas, top onboarding content with privacy and terms links
 * and a bottom card listing plans, over a scrolling background tracked by a lens blur view. Its
 * state lives in separate Compose state holders that both compose blocks read, so assigning them
 * recomposes the UI. setupViews pads the bottom card for the navigation bar, hides the card, and
 * loads the screen config, the filtered item configs and the term config on an IO thread. Each
 * store update stores the filtered SKUs and resets the selection to the promoted index. It shows
 * the card only when there is at least one SKU. Purchases go through handlePurchaseClick, which is
 * blocked while setPurchaseEnabled has marked the screen as loading.
 */
package ai.fenribex.grammargpt.feature.directstore.directstoretrial10

import ai.fenribex.grammargpt.core.directstore.base.CommonBaseDirectStoreActivity
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreType
import ai.fenribex.grammargpt.databinding.ActivityDirectStoreTrial10Binding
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
import ai.fenribex.grammargpt.feature.directstore.directstorecl10.DirectStoreBottomCardContent
import ai.fenribex.grammargpt.feature.directstore.directstorecl10.DirectStoreOnboardingContent
import unnamed.BaseSkuAdapter
import unnamed.DirectAdapterItemConfig
import unnamed.DirectStoreScreenConfig
import unnamed.RemoteConfigs
import unnamed.SubscriptionTermConfig
import unnamed.indexOfPromoted
import unnamed.setComposeContent
import unnamed.findStoreConfig

/**
 * Activity for Direct Store Trial 1.0
 */
class DirectStoreTrial10Activity :
    CommonBaseDirectStoreActivity<ActivityDirectStoreTrial10Binding>(ActivityDirectStoreTrial10Binding::class.java) {
    override fun getDirectStoreStyle(): DirectStoreStyle = DirectStoreStyle.DS_TRIAL_1_0

    override fun shouldShowStore(): Boolean = false

    override fun setPurchaseEnabled(enabled: Boolean) {
        // The loading flag is the inverse of enabled; handlePurchaseClick ignores clicks while it
        // is true.
        isLoading.value = !enabled
    }

    /**
     * The filtered SKUs shown in the bottom card, which are also the list the purchase lookup
     * indexes with selectedIndex.
     */
    private val showingSkuDetails = mutableStateOf<List<SkuInfo>>(emptyList())
    private val selectedIndex = mutableIntStateOf(0)
    private val isLoading = mutableStateOf(false)
    private val activeSubscription = mutableStateOf<DirectStoreScreenConfig?>(null)
    private val styleItems = mutableStateOf<List<DirectAdapterItemConfig>>(emptyList())
    private val offerConfig = mutableStateOf<SubscriptionTermConfig?>(null)

    override fun getStoreKey(): String = DirectStoreType.SIDEBAR.source

    override fun getSkuAdapter(): BaseSkuAdapter = adapter

    override fun getRecyclerView(): RecyclerView = binding.rcvStub

    override fun setupViews() {
        enableEdgeToEdge()
        // Apply insets to root view
        val cardContainer = binding.cardContainer
        // Only the card container gets bottom padding, so the plans sit above the navigation bar
        // while the root keeps drawing edge to edge.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            cardContainer.updatePadding(bottom = systemBars.bottom)
            insets
        }
        ViewCompat.requestApplyInsets(binding.root)

        // Initially hide the bottom rounded card container
        binding.cardContainer.visibility = View.GONE

        // The stub RecyclerView gets a layout manager, since a RecyclerView without one does not
        // lay out its items.
        binding.rcvStub.layoutManager =
            LinearLayoutManager(this)

        // The style is read on the main thread before switching to IO. Once the loaded values are
        // applied, the blur is captured again because the bottom card content has changed.
        lifecycleScope.launch {
            val style = getDirectStoreStyle()
            val (screenConfig, filteredItems, termConfig) =
                withContext(Dispatchers.IO) {
                    Triple(
                        getDirectStoreConfig(),
                        RemoteConfigs.filterDirectAdapterItems(style),
                        findStoreConfig(),
                    )
                }
            activeSubscription.value = screenConfig
            styleItems.value = filteredItems
            offerConfig.value = termConfig
            // Update blur once layout is ready
            binding.viewLensBlur.captureWhenLaidOut()
        }

        // Setup top Compose content
        binding.composeContent.setComposeContent {
            DirectStoreOnboardingContent(
                onPrivacyClick = ::openPrivacyPolicy,
                onTermsClick = ::openTermsOfUse,
            )
        }

        // Setup bottom Compose content
        binding.composeBottomCard.setComposeContent {
            // Selecting a plan only updates selectedIndex; buying happens on continue through
            // handlePurchaseClick.
            DirectStoreBottomCardContent(
                screenConfig = activeSubscription.value,
                skuItems = styleItems.value,
                skus = showingSkuDetails.value,
                selectedIndex = selectedIndex.value,
                onPlanSelected = { index ->
                    selectedIndex.value = index
                },
                onContinueClick = { handlePurchaseClick() },
                onCloseClick = ::finish,
            )
        }

        // Setup blur effect scroll source
        binding.viewLensBlur.setScrollSource(binding.nsvBackground)
        // Capture when layout is ready
        binding.viewLensBlur.captureWhenLaidOut()
    }

    override fun selectSkuIndex(index: Int) {
        selectedIndex.value = index
    }

    private val adapter by lazy { DsComposeStubAdapter() }

    override fun onStoreItemsUpdated(
        fullSkuDetail: List<SkuInfo>,
        showingSkuDetail: List<SkuInfo>,
    ) {
        super.onStoreItemsUpdated(fullSkuDetail, showingSkuDetail)

        val showSkus = filterOutPromotedSkus(showingSkuDetail)

        // Update state
        showingSkuDetails.value = showSkus

        // The selection is reset on every store update rather than kept, so an earlier pick is
        // replaced by whatever indexOfPromoted returns for the new list.
        selectedIndex.value = indexOfPromoted(showingSkuDetails.value)

        // Show/hide the bottom rounded card container based on items
        val hasAnyItem = showingSkuDetails.value.isNotEmpty()
        // The card starts hidden in setupViews and appears only after an update brings at least
        // one SKU, so an empty plan card is never shown.
        binding.cardContainer.visibility = if (hasAnyItem) View.VISIBLE else View.GONE
    }

    /**
     * Handle purchase button click
     */
    private fun handlePurchaseClick() {
        // This drops clicks made while a purchase flow has purchasing disabled.
        if ((isLoading.value)) {
            return
        }
        // getOrNull turns an out-of-range index, such as 0 on an empty list, into null, so nothing
        // is bought.
        val selectedSku = showingSkuDetails.value.getOrNull(selectedIndex.value)
        selectedSku?.let {
            purchase(it)
        }
    }

    /**
     * A missing config counts as not loading.
     */
    override fun shouldShowLoadingDS(): Boolean = getDirectStoreConfig()?.isLoading == true

    companion object {
        const val INITIAL_INDEX = 0
    }
}
