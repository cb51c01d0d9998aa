/*
 * Base class for keyboard-inline store views. On attach it opens a main-thread coroutine scope,
 * registers three billing LiveData observers, sends the impression analytics once, loads the
 * screen config off the main thread, and asks for products again whenever billing reports a stop
 * or a failed connection. On detach it removes the observers, sends the close event once and
 * cancels the scope. refreshSkuList joins the fetched products with the remote configs and
 * publishes them into stateFlow, which subclasses read through uiState. Because refreshSkuList
 * launches on the scope, it only does work while the view is attached.
 */
package ai.fenribex.grammargpt.core.directstore.base

import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.core.directstore.model.DsSurface
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import co.solvaza.library.managers.BillingClientManager2
import co.solvaza.library.objects.BillingStatus
import co.solvaza.library.objects.IAPItem
import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.objects.StoreConfigItem
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.Analytics
import unnamed.AnalyticsEvent
import unnamed.BillingStarter
import unnamed.BillingStatusHolder
import unnamed.DirectStoreHost
import unnamed.KeyboardThemeColors
import org.koin.core.component.KoinComponent
import unnamed.PaywallState
import unnamed.RemoteConfigs
import unnamed.SkuDetail
import unnamed.isConsumableSku

/**
 * Base view for every keyboard-inline DS surface. Owns the billing listener wiring, product
 * sync into the [PaywallState] flow, and impression/close analytics tracking.
 */
abstract class KeyboardBaseDirectStore @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), KoinComponent {

    /**
     * The style of this surface. Its [DirectStoreStyle.value] is emitted as `ds_name` by
     * [buildEventParams].
     */
    abstract val directStoreStyle: DirectStoreStyle

    /**
     * Gets onPurchased on every purchases emission while the view is attached; while it is null,
     * purchases are ignored.
     */
    private var host: DirectStoreHost? = null

    /**
     * Non-null only between attach and detach, so refreshSkuList calls made while detached are
     * dropped.
     */
    private var scope: CoroutineScope? = null

    /**
     * REWARD_ADS adds a placement param, and any non-null value also adds an extra dsfrom_ event
     * at impression time.
     */
    protected var from: DirectStoreFrom? = null

    protected var pageName: String? = null

    /** Optional context of this store presentation, emitted as `usage_context`. */
    protected var usageContext: String? = null

    protected var isActive: Boolean = true

    protected var extraParams: Map<String, String> = emptyMap()

    /**
     * Resolved from Koin on first access; the synchronized lazy does a single lookup even when
     * several threads touch it first.
     */
    val billing: BillingClientManager2 by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<BillingClientManager2>()
    }

    private val starter: BillingStarter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<BillingStarter>()
    }

    // region -------------------- State --------------------

    protected val stateFlow: MutableStateFlow<PaywallState> =
        MutableStateFlow(PaywallState(emptyList(), null, false, false, null, false))

    /**
     * Read-only view for consumers; only this class and its subclasses can write through
     * stateFlow.
     */
    val uiState: StateFlow<PaywallState> = stateFlow.asStateFlow()

    // endregion

    // region -------------------- Billing listeners --------------------

    private val skuListener = Observer<Any?> {
        // LiveData hands a newly added observer its current value, so this can also fire right on
        // attach if purchases already hold a value.
        host?.onPurchased()
    }

    /**
     * Receives skuDetailsLiveData emissions; it is built with this view, which gives it a path to
     * refreshSkuList.
     */
    private val billingListener = SkuListRefreshObserver(this)

    private val statusListener = Observer<BillingStatusHolder> { e ->
        handleBillingStatusEvent(e)
    }

    /**
     * This flag and closeSent are per instance, not per attach, so a view that is detached and
     * attached again sends neither event a second time.
     */
    private var impressionSent = false

    private var closeSent = false

    // endregion

    // region -------------------- DS-specific template methods --------------------

    /** Which [StoreConfigItem] type this surface consumes from the direct-store config. */
    open fun getDSType(): String = StoreConfigItem.TYPE_DIRECT_STORE

    /** The raw direct-store display-configs JSON to parse. */
    open val directStoreJsonConfig: String
        get() = RemoteConfigs.getStoreConfigJson()

    /** The raw IAP-item-config JSON to parse for promoted/IAP details. */
    open val iapItemJsonConfig: String
        get() = RemoteConfigs.getItemStoreConfigJson()

    // endregion

    /**
     * Analytics params of this DS surface: `ds_name` ← [directStoreStyle].value (always),
     * [pageName]/[usageContext] when non-null, the selected product id ONLY when [includeItem],
     * and a `placement` for surfaces opened from reward ads.
     */
    fun buildEventParams(includeItem: Boolean): Map<String, String> = buildMap {
        // Always present; the keys below are added only when their condition holds.
        put("ds_name", directStoreStyle.value)
        pageName?.let { put("page_name", it) }
        usageContext?.let { put("usage_context", it) }
        if (includeItem) {
            // Skipped when nothing is selected yet, even if includeItem is true.
            uiState.value.selectedSku?.let { put("item_id", it.sku.productDetails.productId) }
        }
        if (from == DirectStoreFrom.REWARD_ADS) {
            put("placement", "get_free_checks; at_0_free_check")
        }
    }

    fun updateContextInfo() {
        // Copies the state and changes only the night-mode flag, so the products, selection and
        // config stay as they were.
        stateFlow.update { it.copy(isNightMode = KeyboardThemeColors.isNightMode(context)) }
    }

    final override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // A new scope for each attach, because onDetachedFromWindow cancels the previous one.
        val scope = MainScope()
        this.scope = scope

        updateContextInfo()

        // Asks for products before the observers are registered; results still arrive, since
        // LiveData delivers its latest value to a new observer.
        starter.refreshProducts()
        // observeForever is not tied to a lifecycle, so each of these must be removed in
        // onDetachedFromWindow or the view would leak.
        billing.purchasesLiveData.observeForever(skuListener)
        billing.skuDetailsLiveData.observeForever(billingListener)
        billing.statusLiveData.observeForever(statusListener)

        if (!impressionSent) {
            impressionSent = true
            val props = buildEventParams(false)
            // The extra event is named dsfrom_ plus the source and uses the same params as ds_imp,
            // which is sent right after it.
            from?.let { Analytics.trackEvent(AnalyticsEvent("dsfrom_${it.source}", props)) }
            Analytics.trackEvent(AnalyticsEvent("ds_imp", props))
        }

        // The config lookup runs on the IO dispatcher, and the result is written back on the main
        // scope.
        scope.launch {
            val style = directStoreStyle
            val configs = withContext(Dispatchers.IO) {
                RemoteConfigs.findDirectStoreScreenConfig(style)
            }

            stateFlow.update {
                it.copy(screenConfig = configs)
            }
        }

        scope.launch {
            // Collects until the scope is cancelled; together with statusListener, one stop can
            // trigger two refreshProducts calls.
            starter.readyState.collect { state ->
                if (state.connectStatus == BillingStatus.STOP || state.connectStatus == BillingStatus.CONNECT_FAIL) {
                    /**
                     * Disconnect billing
                     * Fetch product again
                     */
                    starter.refreshProducts()
                }
            }
        }
    }

    final override fun onDetachedFromWindow() {
        billing.purchasesLiveData.removeObserver(skuListener)
        billing.skuDetailsLiveData.removeObserver(billingListener)
        billing.statusLiveData.removeObserver(statusListener)

        // A close is only sent for a view that sent an impression, and at most once.
        if (impressionSent && !closeSent) {
            closeSent = true
            Analytics.trackEvent(AnalyticsEvent("ds_close", buildEventParams(false)))
        }

        // Cancelling also stops the config load, the readyState collector and any refreshSkuList
        // job still running.
        scope?.cancel()
        scope = null
        super.onDetachedFromWindow()
    }

    /**
     * Other statuses are ignored; only STOP and CONNECT_FAIL trigger a new product fetch.
     */
    private fun handleBillingStatusEvent(e: BillingStatusHolder) {
        if (e.connectStatus == BillingStatus.STOP || e.connectStatus == BillingStatus.CONNECT_FAIL) {
            /**
             * Disconnect billing
             * Fetch product again
             */
            starter.refreshProducts()
        }
    }

    /**
     * Matches the fetched products against the IAP item and store configs, then publishes the
     * list with an initial selection: the first promoted prefix of the screen config, else a
     * weekly product, else the first product.
     */
    fun refreshSkuList(skuList: List<SkuDetail>) {
        // Does nothing when scope is null, that is, while the view is detached.
        scope?.launch {
            val snapshot = withContext(Dispatchers.IO) {
                val iapItems = IAPItem.parseList(iapItemJsonConfig)
                val surfaces = DirectStoreStyle.entries.filter { it.surface == DsSurface.KEYBOARD_INLINE }.map { it.value }
                val dsType = getDSType()
                // With no store item of this type whose name is a keyboard-inline style, the block
                // returns null and the launch exits without changing the state.
                val storeItem =
                    StoreConfigItem.parseList(directStoreJsonConfig).firstOrNull { it.type == dsType && it.name in surfaces }
                        ?: return@withContext null

                val style = directStoreStyle
                val configs = RemoteConfigs.findDirectStoreScreenConfig(style)

                // Products that have no matching IAP item are dropped here.
                val details = skuList.mapNotNull { sku ->
                    val item = iapItems.find { it.item == sku.productDetails.productId } ?: return@mapNotNull null
                    SkuInfo(sku, item)
                }

                // The order follows storeItem.items; ids with no fetched product are skipped, and
                // an id listed twice appears twice.
                val uiList = storeItem.items.orEmpty().mapNotNull { id ->
                    details.find { it.sku.productDetails.productId == id }
                }
                uiList.forEach {
                    // Marks items whose id starts with the promoted prefix; with prefix "pro",
                    // "pro_year" becomes true and "weekly_1" false. A null or empty prefix gives
                    // false.
                    it.iapItem?.promotedStoreConfig =
                        storeItem.promoted?.takeIf { p -> p.isNotEmpty() }?.let { p ->
                            it.sku.productDetails.productId.startsWith(p)
                        } ?: false
                }

                // Consumables are removed after the promoted flag is set, so they never reach the
                // UI list.
                val filtered = uiList.filterNot { it.isConsumableSku() }

                // For ids ["monthly_a", "weekly_b"] with prefixes ["year"], no prefix matches, so
                // "weekly_b" is chosen; an empty list gives null.
                val initialSelected = filtered.takeIf { it.isNotEmpty() }?.let { list ->
                    configs?.firstPromotedItems?.firstNotNullOfOrNull { prefix ->
                        list.find { it.sku.productDetails.productId.startsWith(prefix) }
                    } ?: list.find { it.sku.productDetails.productId.lowercase().startsWith("weekly") } ?: list.first()
                }

                Triple(filtered, initialSelected, configs)
            } ?: return@launch

            val (list, initialSelected, configs) = snapshot
            // A selection the user already has is kept, and screenConfig is replaced only when the
            // new one is non-null.
            stateFlow.update { state ->
                state.copy(
                    skuList = list, selectedSku = state.selectedSku ?: initialSelected, screenConfig = configs ?: state.screenConfig
                )
            }
        }
    }

    /**
     * Pass null to stop purchase callbacks from reaching the previous host.
     */
    fun setHost(host: DirectStoreHost?) {
        this.host = host
    }
}
