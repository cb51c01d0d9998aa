/*
 * Runs the launch-discount paywall as an activity whose visible screen is a Compose
 * PaywallContent, fed from one observable PaywallState. Store updates write the shown SKUs and
 * then pick the preferred one. setupViews loads the screen and term configs off the main thread
 * and merges them into the same state, so each writer copies the current value and changes only
 * its own fields. The base class's list hooks get a stub RecyclerView and a DsComposeStubAdapter,
 * and the buy button calls logPurchasedEvent and then purchaseSelectedSku.
 */
package ai.fenribex.grammargpt.feature.directstore.directstore11

import ai.fenribex.grammargpt.core.directstore.base.CommonBaseDirectStoreActivity
import ai.fenribex.grammargpt.core.directstore.base.DsComposeStubAdapter
import ai.fenribex.grammargpt.core.directstore.launchdiscount.DsLaunchDiscountGate
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import ai.fenribex.grammargpt.databinding.ActivityDirectStorePremium11Binding
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.solvaza.library.objects.SkuInfo
import java.time.LocalDate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.get
import unnamed.AppClock
import unnamed.BaseSkuAdapter
import unnamed.PaywallContent
import unnamed.PaywallState
import unnamed.PreferenceWriter
import unnamed.findStoreConfig
import unnamed.indexOfPreferredSku
import unnamed.setComposeContent

/**
 * The launch-discount paywall (DS_PREMIUM_11): one offer drawn in Compose by [PaywallContent],
 * bought with the bottom button. Opened as the launch discount, it records the day it was shown.
 */
class DirectStorePremium11Activity :
    CommonBaseDirectStoreActivity<ActivityDirectStorePremium11Binding>(ActivityDirectStorePremium11Binding::class.java) {

    /**
     * Built on first use from a Koin-resolved dependency and a new AppClock; this class reads only
     * its preferenceManager, inside setupViews.
     */
    private val launchDiscountGate by lazy { DsLaunchDiscountGate(get(), AppClock()) }

    private val storeAdapter by lazy { DsComposeStubAdapter() }

    /**
     * Holds everything the Compose screen shows. Every update assigns a copy of the current value,
     * so one field changes without losing the others.
     */
    private val uiState = mutableStateOf(PaywallState(emptyList(), 0, null, null, 0, 0, "", 0, false, false, 0))

    fun currentState(): PaywallState = uiState.value

    override fun getDirectStoreStyle(): DirectStoreStyle = DirectStoreStyle.DS_PREMIUM_11

    override fun shouldShowStore(): Boolean = false

    override fun getRecyclerView(): RecyclerView = binding.rcvStub

    override fun getStoreData(): BaseSkuAdapter = storeAdapter

    override fun setPurchaseEnabled(enabled: Boolean) {}

    override fun selectSkuIndex(index: Int) {
        // Only the selection index changes; the SKUs and configs are carried over.
        uiState.value = uiState.value.copy(selectedIndex = index)
    }

    override fun onStoreItemsUpdated(fullSkuDetail: List<SkuInfo>, showingSkuDetail: List<SkuInfo>) {
        // The shown list is stored before the selection is chosen, so the index picked below
        // points into this list.
        uiState.value = uiState.value.copy(skus = showingSkuDetail)
        super.onStoreItemsUpdated(fullSkuDetail, showingSkuDetail)
        // The offer bought here is the config's promoted plan, else the first one.
        setSelected(indexOfPreferredSku(null, showingSkuDetail, getDirectStoreConfig()?.firstPromotedItems))
    }

    override fun setupViews() {
        enableEdgeToEdge()
        binding.rcvStub.layoutManager = LinearLayoutManager(this)
        // Today's day is recorded only when the screen was opened through the launch custom-logic
        // entry. It is stored as days since the epoch in the device's default time zone. Other
        // entries leave the stored day unchanged.
        if (dsCondition == DirectStoreFrom.LAUNCH_CUSTOM_LOGIC.source) {
            PreferenceWriter.put(
                launchDiscountGate.preferenceManager,
                SharedPreferenceKey.LONG_DS_LAUNCH_DISCOUNT_LAST_SHOWN_DAY,
                LocalDate.now().toEpochDay(),
            )
        }
        lifecycleScope.launch {
            // Both lookups run on the IO dispatcher. The result is written back on the lifecycle
            // scope's main dispatcher, and the work is cancelled if the activity is destroyed
            // first.
            val (config, termConfig) = withContext(Dispatchers.IO) { getDirectStoreConfig() to findStoreConfig() }
            // Until this runs, the two config fields keep the values they had in uiState's initial
            // state.
            uiState.value = uiState.value.copy(directStoreConfig = config, subscriptionTerm = termConfig)
        }
        binding.composeContent.setComposeContent {
            // The content reads uiState.value, so a new copy of the state brings a redraw. The buy
            // callback logs the purchase event before it starts buying the selected SKU.
            PaywallContent(
                state = uiState.value,
                onClose = ::finish,
                onBuyPremium = {
                    logPurchasedEvent()
                    purchaseSelectedSku()
                },
                onPolicies = ::openPrivacyWebPage,
                onTerms = ::openTermsWebPage,
                onCancelLink = ::openCancelGuide,
            )
        }
    }
}
