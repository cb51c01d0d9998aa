package co.solvaza.library.managers

import android.content.Context
import android.net.ConnectivityManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.solvaza.library.extension.logException
import co.solvaza.library.objects.StoreConfigItem
import co.solvaza.library.views.directStore.CommonDirectStoreActivity
import unnamed.BaseSkuAdapter
import unnamed.DirectStoreEvent

/**
 * Connects a SKU adapter and the billing LiveData to a CommonDirectStoreActivity. The same
 * activity is the lifecycle owner for both observers, so they stop delivering once it is
 * destroyed.
 */
abstract class DirectStoreManager constructor(
    private val directStoreAdapter: BaseSkuAdapter,
    private val recyclerView: RecyclerView?,
    private val billingClientManager: BillingClientManager2,
    activity: CommonDirectStoreActivity,
    dsType: String,
    private val pageName: String,
    private val dsName: String,
    private val dsCondition: String,
    private val trackingExtraInfo: Map<String, Any>,
    isDirectStore: Boolean
) {
    private val directStoreActivity: CommonDirectStoreActivity
    private val activity: androidx.activity.a

    private val networkType: String

    private val isDirectStore: Boolean
    private var storeType = StoreConfigItem.TYPE_DIRECT_STORE

    var items: List<Any?> = emptyList()
    var lastSku = ""
    lateinit var directStoreConfig: DirectStoreEvent

    init {
        storeType = dsType
        this.activity = activity
        directStoreActivity = activity

        val connectivityManager =
            activity.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // Gives the active network a code: 0 when there is no network or the transport is neither
        // Wi-Fi nor mobile, 1 for Wi-Fi and 2 for mobile. A missing ConnectivityManager also gives
        // 0, which ends as "Not connected".
        val connectionPermission = connectivityManager?.run {

            val nInfo = connectivityManager.activeNetworkInfo
            if (nInfo == null) {
                0
            } else if (nInfo.type == ConnectivityManager.TYPE_WIFI) {
                1
            } else if (nInfo.type == ConnectivityManager.TYPE_MOBILE) {
                2
            } else {
                0
            }

        } ?: 0

        networkType = when (connectionPermission) {
            1 -> {
                "Wifi"
            }
            2 -> {
                "Mobile network"
            }
            else -> {
                "Not connected"
            }
        }

        // Any dsType other than TYPE_DIRECT_STORE makes this false.
        this.isDirectStore = dsType == StoreConfigItem.TYPE_DIRECT_STORE

    }

    /**
     * directStoreConfig is lateinit and is read when SKU details arrive. It must be assigned
     * before that observer fires, or reading it throws UninitializedPropertyAccessException.
     */
    public fun start(storeConfig: String, itemConfig: String) {
        try {

            billingClientManager.purchasesLiveData.observe(
                activity,
                androidx.lifecycle.Observer {
                    directStoreActivity.onSkuPurchased(it)
                }
            )

            billingClientManager.skuDetailsLiveData.observe(
                activity,
                androidx.lifecycle.Observer {
                    // Until a SKU is chosen, each details update rebuilds the full in-app and
                    // subscription UI. After a choice, updates only refresh the selection.
                    if (lastSku.isEmpty()) {
                        directStoreActivity.initInAppUI(
                            lastSku, it, analyticsEvent = directStoreConfig,
                            storeConfig = storeConfig,
                            jsonConfig = itemConfig,
                        )
                        directStoreActivity.initSubscriptionUI(
                            lastSku, it, analyticsEvent = directStoreConfig,
                            storeConfig = storeConfig,
                            jsonConfig = itemConfig
                        )
                    } else {
                        directStoreActivity.updateSelectionUI(
                            storeConfig,
                            it,
                            jsonConfig = itemConfig
                        )
                    }
                }
            )

            // A click counts only when the SKU belongs to a BaseSkuItem in items and differs from
            // the current choice. Clicking the chosen SKU again does nothing.
            directStoreAdapter.clickTag = { _, sku ->
                val pos = items.indexOfFirst { if (it is BaseSkuItem) it.sku == sku else false }
                if (lastSku != sku && pos != -1) {
                    lastSku = sku
                    directStoreActivity.choiceSku(lastSku)

                }
            }
            recyclerView?.run {
                // An existing layout manager is kept. A vertical LinearLayoutManager is used only
                // when none is set.
                val layoutManager = layoutManager ?: LinearLayoutManager(this.context)
                this.layoutManager = layoutManager
                adapter = directStoreAdapter

            }
        } catch (ex: java.lang.Exception) {
            // Only the message is kept in the logged RuntimeException. Observers registered before
            // the failure stay attached.
            ex.fillInStackTrace()
            logException(RuntimeException(ex.message))
        }
    }
}
