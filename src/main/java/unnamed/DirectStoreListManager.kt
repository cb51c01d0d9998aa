/*
 * Connects a billing manager's live data to a direct store screen. It lists the products in a
 * RecyclerView adapter, forwards purchases to the activity and keeps an analytics event that
 * describes the shown store. The constructor records the network type once. loadStoreItems then
 * registers observers bound to the activity's lifecycle and installs the adapter's tap handler.
 */
package unnamed

import ai.fenribex.grammargpt.core.directstore.base.CommonBaseDirectStoreActivity
import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.solvaza.library.extension.logException
import co.solvaza.library.managers.BillingClientManager2
import co.solvaza.library.objects.StoreConfigItem
import co.solvaza.library.views.directStore.CommonDirectStoreActivity

class DirectStoreListManager(
    private val directStoreAdapter: BaseSkuAdapter,
    private val recyclerView: RecyclerView?,
    private val billingClientManager: BillingClientManager2,
    activity: CommonDirectStoreActivity<*>,
    dsType: String,
    private val pageName: String,
    private val dsName: String?,
    private val dsCondition: String,
    private val trackingExtraInfo: Map<String, Any?>,
    private val isAutoShow: Boolean,
) {
    private val directStoreActivity: CommonDirectStoreActivity<*>
    private val activity: CommonDirectStoreActivity<*>

    private val networkType: String

    private val isDirectStore: Boolean
    private var storeType = StoreConfigItem.TYPE_DIRECT_STORE

    /**
     * This is the product id of the last tapped item. Because it starts empty, the first tap
     * always selects.
     */
    var lastSku = ""

    /** The store as shown (name, type, condition, network, products), tracked when it closes. */
    var directStoreConfig: AnalyticsEvent? = null

    init {
        storeType = dsType
        this.activity = activity
        directStoreActivity = activity

        // The network is read only once, here. Wifi maps to 1 and mobile to 2, while no active
        // network, a missing service or any other network type maps to 0, which is reported as
        // "Not connected".
        val connectivityManager =
            activity.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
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

        // dsType sets this flag, and it also replaces storeType's initial value.
        this.isDirectStore = dsType == StoreConfigItem.TYPE_DIRECT_STORE

    }

    /**
     * Observes the purchases and the products for the activity, lists the products in the
     * adapter and lets a tap select one. [storeConfig] and [itemConfig] are the remote store
     * and item configs the list is built from (CommonBaseDirectStoreActivity.refreshSkuList).
     */
    fun loadStoreItems(storeConfig: String, itemConfig: String) {
        try {
            // Each emitted purchase list is handed to the activity as a mutable copy. The observer
            // is removed when the activity's lifecycle is destroyed.
            billingClientManager.purchasesLiveData.observe(
                activity,
                Observer {
                    directStoreActivity.onStoreItemsLoaded(it.toMutableList())
                }
            )

            // Every product emission rebuilds directStoreConfig before the list is refreshed.
            // Because trackingExtraInfo is added last, its keys replace built-in ones such as
            // page_name. A null list gives an empty products string and an empty refresh.
            billingClientManager.skuDetailsLiveData.observe(
                activity,
                Observer { details ->
                    directStoreConfig = AnalyticsEvent(
                        "ds_config",
                        mapOf(
                            "ds_name" to dsName,
                            "ds_type" to storeType,
                            "is_direct_store" to isDirectStore,
                            "page_name" to pageName,
                            "ds_condition" to dsCondition,
                            "network" to networkType,
                            "is_auto_show" to isAutoShow,
                            "products" to details.orEmpty().joinToString(",") { it.productDetails.productId },
                        ) + trackingExtraInfo,
                    )
                    (directStoreActivity as? CommonBaseDirectStoreActivity<*>)?.refreshSkuList(details.orEmpty(), storeConfig, itemConfig)
                }
            )

            // A tap selects a product other than the current choice, and buys it where the store lets a tap buy.
            directStoreAdapter.onItemClick = { position, sku ->
                val id = sku.sku.productDetails.productId
                if (lastSku != id) {
                    // Tapping the product that is already selected skips setSelected but still
                    // reaches purchase.
                    lastSku = id
                    (directStoreActivity as? CommonBaseDirectStoreActivity<*>)?.setSelected(position)
                }
                (directStoreActivity as? CommonBaseDirectStoreActivity<*>)?.purchase(sku)
            }
            recyclerView?.run {
                // An existing layout manager is kept, and a vertical LinearLayoutManager is set
                // only when none is present.
                val layoutManager = layoutManager ?: LinearLayoutManager(this.context)
                this.layoutManager = layoutManager
                adapter = directStoreAdapter
            }
        } catch (ex: java.lang.Exception) {
            // Failures while wiring the observers are logged as a new RuntimeException that
            // carries only the message, not the original exception.
            ex.fillInStackTrace()
            logException(RuntimeException(ex.message))
        }
    }
}
