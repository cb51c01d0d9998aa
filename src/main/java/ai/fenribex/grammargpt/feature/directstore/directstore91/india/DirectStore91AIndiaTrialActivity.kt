/*
 * Shows a Compose-based store screen built around a weekly trial offer, with a route to a
 * full-plans screen. The base class drives it: setupViews loads the screen and term configs off
 * the main thread, and onStoreItemsUpdated picks the trial SKU and its per-week price. Both write
 * their results into one uiState that the DirectStoreScreen composable reads. The screen calls
 * back into purchase or openExploreOtherPlans. onStart closes the store for subscribers and sets
 * premiumRedirected, and later store callbacks check that flag.
 */
package ai.fenribex.grammargpt.feature.directstore.directstore91.india

import ai.fenribex.grammargpt.MainApplication
import ai.fenribex.grammargpt.core.common.ext.getFormattedPriceWithAmount
import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.core.directstore.base.CommonBaseDirectStoreActivity
import ai.fenribex.grammargpt.core.directstore.base.DsComposeStubAdapter
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreType
import ai.fenribex.grammargpt.databinding.ActivityDirectStore91AindiaTrialBinding
import android.content.Intent
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.utils.getPriceMicros
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.BaseSkuAdapter
import unnamed.DirectStoreUiState
import unnamed.findMatchingProduct
import unnamed.findStoreConfig
import unnamed.isWeeklyTrialSku
import unnamed.setComposeContent

/**
 * [DS_PREMIUM_9_1A_IN]
 */
class DirectStore91AIndiaTrialActivity :
    CommonBaseDirectStoreActivity<ActivityDirectStore91AindiaTrialBinding>(
        ActivityDirectStore91AindiaTrialBinding::class.java,
    ) {
    /**
     * Set in onStart just before finish(). Once true, onStoreItemsLoaded no longer hands purchases
     * to the base class while the screen is closing.
     */
    private var premiumRedirected = false

    /**
     * Built only on the first getStoreData() call, then reused.
     */
    private val adapterLazy =
        lazy {
            DsComposeStubAdapter()
        }

    /**
     * Starts empty and has two writers, the config load in setupViews and the SKU update in
     * onStoreItemsUpdated. Each copies the current value and replaces only its own fields, so
     * neither clears what the other set.
     */
    private val uiState =
        mutableStateOf(
            DirectStoreUiState(
                skus = emptyList(),
                trialSku = null,
                trialPricePerWeek = null,
                screenConfig = null,
                termConfig = null,
            ),
        )

    /**
     * Registered as a property so it exists before the activity starts. When the full-plans screen
     * returns RESULT_OK, this store finishes as well.
     */
    private val resultLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
        ) { result ->
            if (result.resultCode == RESULT_OK) {
                this.finish()
            }
        }

    override fun shouldShowStore(): Boolean = !isPremium()

    override fun getDirectStoreStyle(): DirectStoreStyle = DirectStoreStyle.DS_PREMIUM_9_1A_IN

    override fun onSkuSelected(skuInfo: SkuInfo) {
    }

    override fun setPurchaseEnabled(enabled: Boolean) {
    }

    override fun setupViews() {
        enableEdgeToEdge()

        // The configs are read on Dispatchers.IO and applied back in the lifecycle scope. The
        // Compose content below is set right away and recomposes once uiState changes.
        lifecycleScope.launch {
            val (screenConfig, termConfig) =
                withContext(Dispatchers.IO) {
                    getDirectStoreConfig() to findStoreConfig()
                }
            uiState.value =
                uiState.value.copy(
                    screenConfig = screenConfig,
                    termConfig = termConfig,
                )
        }
        (binding as ActivityDirectStore91AindiaTrialBinding).composeContent.setComposeContent {
            GrammarGPTTheme {
                DirectStoreScreen(
                    config = uiState.value, onPurchase = {
                        purchase(it)
                    }, openExploreOtherPlans = {
                        openExploreOtherPlans()
                    })
            }
        }
    }

    override fun selectSkuIndex(index: Int) {
    }

    override fun onStart() {
        super.onStart()
        // Leave the store when the user is already subscribed
        if (MainApplication.subscriptionState.isSubscribed()) {
            // Flag goes up before finish() so store results arriving afterwards are ignored.
            premiumRedirected = true
            finish()
        }
    }

    override fun getStoreKey(): String = DirectStoreType.ONBOARDING.source

    override fun getStoreData(): BaseSkuAdapter = adapterLazy.value

    override fun getRecyclerView(): RecyclerView = (binding as ActivityDirectStore91AindiaTrialBinding).stubList

    override fun onStoreItemsLoaded(purchaseList: MutableList<Purchase>) {
        if (premiumRedirected) {
            return
        }
        super.onStoreItemsLoaded(purchaseList)
    }

    override fun onStoreItemsUpdated(
        fullSkuDetail: List<SkuInfo>,
        showingSkuDetail: List<SkuInfo>,
    ) {
        super.onStoreItemsUpdated(fullSkuDetail, showingSkuDetail)
        // The first showing SKU that passes isWeeklyTrialSku, or null if none does.
        val weeklySku = showingSkuDetail.firstOrNull { it.isWeeklyTrialSku() }
        val priceConfig = getDirectStoreConfig()?.let { config -> weeklySku?.let { config.findMatchingProduct(it) } }
        val trialDays = priceConfig?.periodCount
        // Example: price micros 199000000 and periodCount 7 give 199000000 / 1e6 = 199.0, then
        // 199.0 / 7 ≈ 28.43, formatted with the product's own details. It is null when there is no
        // weekly SKU, no matching config product, or a periodCount of zero or less, which also
        // avoids dividing by zero.
        val trialPricePerWeek =
            if (weeklySku != null && trialDays != null && trialDays > 0) {
                val productDetails = weeklySku.sku.productDetails
                val weeklyPriceFloat =
                    productDetails.getPriceMicros() / 1e6f / trialDays
                productDetails.getFormattedPriceWithAmount(weeklyPriceFloat)
            } else {
                null
            }
        uiState.value =
            uiState.value.copy(
                skus = showingSkuDetail as ArrayList<SkuInfo>,
                trialSku = weeklySku,
                trialPricePerWeek = trialPricePerWeek,
            )
    }

    /**
     * Loading shows only when a config exists and its isLoading is exactly true. A missing config
     * or a null flag both yield false.
     */
    override fun shouldShowLoadingDS(): Boolean =
        getDirectStoreConfig()?.let {
            it.isLoading == true
        } ?: false

    /**
     * Opens the full-plans screen through resultLauncher, so a successful result there also closes
     * this one. The extra-info map carries the page name and usage context. KEY_PAGE_NAME is added
     * only when the full-plans source is non-null.
     */
    private fun openExploreOtherPlans() {
        lifecycleScope.launch {
            val extraInfo: HashMap<String, Any?> = hashMapOf()
            extraInfo["page_name"] = DirectStoreFrom.ONBOARDING_FULL_PLANS.source
            extraInfo["usage_context"] = UsageContext.IN_APP.value

            withContext(Dispatchers.Main) {
                val intent =
                    Intent(
                        this@DirectStore91AIndiaTrialActivity,
                        DirectStore91AIndiaFullPlansActivity::class.java,
                    ).apply {
                        putExtra(
                            "KEY_DS_CONDITION",
                            DirectStoreFrom.ONBOARDING.source,
                        )
                        putExtras(
                            Bundle().apply {
                                putBoolean("IS_BOTTOM_UP_ACTIVITY", false)
                                DirectStoreFrom.ONBOARDING_FULL_PLANS.source?.let { source ->
                                    putString(
                                        "KEY_PAGE_NAME",
                                        source,
                                    )
                                }
                            },
                        )
                        putExtra("KEY_EXTRA_INFO", extraInfo)
                    }
                resultLauncher.launch(intent)
            }
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
