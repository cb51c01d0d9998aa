package ai.fenribex.grammargpt.core.directstore.base

import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import co.solvaza.library.managers.BillingClientManager2
import co.solvaza.library.objects.IAPItem
import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.objects.StoreConfigItem
import com.android.billingclient.api.Purchase
import org.koin.android.ext.android.inject
import unnamed.BaseSkuAdapter
import unnamed.DirectStoreScreenConfig
import unnamed.RemoteConfigs
import unnamed.SkuDetail

/**
 * Base of every paywall screen: builds the plan list from the store's products and the remote
 * store config, selects a plan, buys it through the billing manager and closes once premium.
 */
abstract class CommonBaseDirectStoreActivity<T : ViewBinding>(clazz: Class<T>) : BaseDirectStoreActivity<T>(clazz) {

    val billingManager: BillingClientManager2 by inject()

    /** The value of this screen's style, the name its store config entry carries. */
    val directStoreStyle = MutableLiveData<String>()

    /** The plans this screen shows, after [filterShowingSkuDetail]. */
    val skuDetailsLiveData = MutableLiveData<List<SkuInfo>>()

    val currentSkuAdapter: BaseSkuAdapter?
        get() = getSkuAdapter()

    val viewBinding: T
        get() = binding

    private val handler = Handler(Looper.getMainLooper())

    abstract fun getDirectStoreStyle(): DirectStoreStyle

    /** Whether a premium user still sees this store; false closes it for one as soon as it opens. */
    abstract fun shouldShowStore(): Boolean

    abstract fun selectSkuIndex(index: Int)

    abstract fun setupViews()

    abstract fun setPurchaseEnabled(enabled: Boolean)

    open fun onViewCreated() {}

    open fun getSkuAdapter(): BaseSkuAdapter? = getStoreData()

    open fun getSkuRecyclerView(): RecyclerView? = getRecyclerView()

    override fun getStoreData(): BaseSkuAdapter? = null

    override fun getRecyclerView(): RecyclerView? = null

    /** The store config type whose items this screen lists: the condition it was opened for. */
    override fun getStoreKey(): String = dsCondition ?: StoreConfigItem.TYPE_DIRECT_STORE

    open fun isEnabledByDefault(): Boolean = true

    open fun acceptClickItemToBuy(): Boolean = true

    open fun onSkuSelected(skuInfo: SkuInfo) {}

    open fun onLoadingStateChanged(isLoading: Boolean) {}

    open fun filterShowingSkuDetail(list: List<SkuInfo>): List<SkuInfo> = list

    open fun setSelected(position: Int) {
        selectSkuIndex(position)
    }

    /** Moves the bought plan to the front of the list. */
    open fun notifyBoughtPackageItem(skuInfo: SkuInfo) {
        (getStoreData() as? AppBaseDirectStoreAdapter<*>)?.notifyBoughtPackageItem(skuInfo, null)
    }

    /** A purchase that makes the user premium closes the store. */
    open fun onPurchased(isPurchased: Boolean) {
        if (isPurchased) finish()
    }

    open fun handleOnPurchaseUpdated(purchaseList: List<Purchase>) {
        onPurchased(billingManager.isAppPurchased)
    }

    override fun onStoreItemsLoaded(purchaseList: MutableList<Purchase>) {
        handleOnPurchaseUpdated(purchaseList)
    }

    override fun onStoreItemsUpdated(fullSkuDetail: List<SkuInfo>, showingSkuDetail: List<SkuInfo>) {
        (getStoreData() as? AppBaseDirectStoreAdapter<*>)?.updateList(showingSkuDetail)
        skuDetailsLiveData.value = showingSkuDetail
        setPurchaseEnabled(showingSkuDetail.isNotEmpty() || isEnabledByDefault())
        if (showingSkuDetail.isNotEmpty()) onSkuSelected(showingSkuDetail.first())
    }

    fun isPremium(): Boolean = billingManager.isAppPurchased

    fun getDirectStoreConfig(): DirectStoreScreenConfig? =
        RemoteConfigs.findDirectStoreScreenConfig(getDirectStoreStyle())

    override fun onCreate(savedInstanceState: Bundle?) {
        directStoreStyle.value = getDirectStoreStyle().value
        super.onCreate(savedInstanceState)
        // A premium user sees the store only where the screen asks for it.
        if (isPremium() && !shouldShowStore()) {
            finish()
            return
        }
        // Screens with a plan adapter get their list through the DirectStoreListManager.
        if (directStoreHelper == null) {
            billingManager.skuDetailsLiveData.observe(this) { skuList -> refreshSkuList(skuList.orEmpty()) }
            billingManager.purchasesLiveData.observe(this) { purchases -> onStoreItemsLoaded(purchases.toMutableList()) }
        }
    }

    override fun setupView(savedInstanceState: Bundle?) {
        setupViews()
        onViewCreated()
    }

    /**
     * Matches the fetched products with the item store config and this screen's store config
     * entry, in the entry's item order; products of no entry item are left out.
     */
    fun refreshSkuList(
        skuList: List<SkuDetail>,
        storeConfig: String = RemoteConfigs.getStoreConfigJson(),
        itemConfig: String = RemoteConfigs.getItemStoreConfigJson(),
    ) {
        val iapItems = IAPItem.parseList(itemConfig)
        val storeItems = StoreConfigItem.parseList(storeConfig)
        val storeItem = storeItems.firstOrNull { it.name == directStoreStyle.value }
            ?: storeItems.firstOrNull { it.type == getStoreKey() }
        val full = skuList.mapNotNull { sku ->
            val item = iapItems.find { it.item == sku.productDetails.productId } ?: return@mapNotNull null
            SkuInfo(sku, item)
        }
        val ordered = storeItem?.items?.mapNotNull { id -> full.find { it.sku.productDetails.productId == id } } ?: full
        onStoreItemsUpdated(full, filterShowingSkuDetail(ordered))
    }

    /** Starts the purchase of a plan; it ends in [onPurchased] once the store answers. */
    fun purchase(skuInfo: SkuInfo) {
        if (!acceptClickItemToBuy()) return
        onSkuInfoItemClick(this, billingManager, skuInfo)
    }

    fun onContinueClick() {
        finish()
    }

    fun navigateToPrivacyPolicy() = openPrivacyPolicy()

    fun navigateToServiceTerms() = openTermsOfUse()

    /**
     * Hides the exits, waits [timeWaiting] milliseconds and shows them again.
     */
    fun setupRandomButtonVisibility(
        timeWaiting: Long,
        runnableShowButtons: () -> Unit,
        runnableDishWaiting: () -> Unit = {},
        runnableHideButtons: () -> Unit = {},
        runnableDishOver: () -> Unit = {},
    ) {
        runnableHideButtons()
        runnableDishWaiting()
        handler.postDelayed({
            if (isFinishing || isDestroyed) return@postDelayed
            runnableShowButtons()
            runnableDishOver()
        }, timeWaiting)
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
