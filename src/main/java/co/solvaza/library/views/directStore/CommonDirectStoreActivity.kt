/*
 * Base screen for a store of purchasable items, whose subclasses supply the adapter, the list and
 * the store key. onCreate reads the launch flags, the opening condition and the extra info from
 * the intent, and logs a show event. It then builds a DirectStoreListManager and hands it the
 * store and item config JSON; when the screen is opened from onboarding, the config list may first
 * be reordered. An optional loading dialog, kept in fragmentHolders, stays up until billing SKU
 * details arrive. The class casts itself to CommonBaseDirectStoreActivity for billingManager and
 * directStoreStyle, so every subclass must also be that type.
 */
package co.solvaza.library.views.directStore

import ai.fenribex.grammargpt.core.directstore.base.CommonBaseDirectStoreActivity
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import co.solvaza.library.objects.SkuInfo
import com.android.billingclient.api.Purchase
import co.solvaza.library.extension.activeDialog
import co.solvaza.library.extension.applyWindowStyle
import co.solvaza.library.extension.createGson
import co.solvaza.library.extension.getAppPreferences
import co.solvaza.library.extension.logCustom
import co.solvaza.library.managers.BaseSharePreference
import co.solvaza.library.managers.EventTrackingManager
import co.solvaza.library.objects.StoreConfigItem
import co.solvaza.library.views.base.CommonBaseActivity
import com.google.gson.reflect.TypeToken
import unnamed.AnalyticsEvent
import unnamed.BaseSkuAdapter
import unnamed.DirectStoreDisplayConfig
import unnamed.DsCloseEvent
import unnamed.DirectStoreListManager
import unnamed.DismissListener
import unnamed.FragmentHolder
import unnamed.LoadingDsDialog
import unnamed.RemoteConfigParser
import unnamed.RemoteConfigs
import unnamed.ShowDSEvent

abstract class CommonDirectStoreActivity<VB : ViewBinding>(
    clazz: Class<VB>,
) : CommonBaseActivity<VB>(clazz) {
    /**
     * These four keep their defaults until onCreate reads them from the intent.
     */
    open var isAutoShow = false
    open var dsCondition: String? = null
    open var extraInfo: Map<String, Any?> = emptyMap()
    open var atLaunch: Boolean? = null

    /**
     * Created on first use, which in onCreate happens only when the screen was opened at launch.
     */
    private val baseSharePreference: BaseSharePreference by lazy {
        BaseSharePreference(this)
    }

    abstract fun getStoreKey(): String

    /**
     * Stays null when getStoreData returns null, and then onDestroy tracks no config.
     */
    open var directStoreHelper: DirectStoreListManager? = null

    /** The dialogs this screen shows, by class name, made again once removed. */
    val fragmentHolders = mutableMapOf<String, FragmentHolder>()

    /**
     * Returning null skips building the list manager and loading items.
     */
    abstract fun getStoreData(): BaseSkuAdapter?

    abstract fun getRecyclerView(): RecyclerView?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyWindowStyle(this)
        // At launch, records whether remote config had loaded by then, sent as the string "true"
        // or "false".
        if (intent.getBooleanExtra("KEY_AT_LAUNCH", false)) {
            val preferences = baseSharePreference.context.getAppPreferences()
            val remoteConfigStatus = preferences.getBoolean("IS_REMOTE_CONFIG_LOADED", false)
            val properties = mapOf(
                "is_remote_config_loaded" to remoteConfigStatus.toString(),
            )
            EventTrackingManager.trackEvent(AnalyticsEvent("open_first_ds_with_correct_remote_config", properties))
        }
        // A failure to show the loading dialog is printed and does not stop the store from being
        // set up.
        try {
            showLoadingDS()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        atLaunch = intent.getBooleanExtra("KEY_AT_LAUNCH", false)
        isAutoShow = intent.getBooleanExtra("KEY_IS_AUTO_SHOW", false)
        dsCondition = intent.getStringExtra("KEY_DS_CONDITION")
        // Only a HashMap stored under KEY_EXTRA_INFO is kept; any other type, or no extras at all,
        // gives an empty map.
        extraInfo = intent?.extras?.let { data ->
            data["KEY_EXTRA_INFO"]?.let {
                (it as? HashMap<String, Any?>)?.toMap()
            }
        } ?: emptyMap()
        // The show event is sent only when a condition came with the intent, matching the close
        // event in onDestroy.
        dsCondition?.let { dsCondition ->
            ShowDSEvent(
                dsCondition,
                extraInfo,
            ).also {
                logCustom("$it")
                EventTrackingManager.trackEvent(it)
            }
        }

        // Everything below needs the subclass's adapter; the list may be null and is still passed
        // to the manager.
        getStoreData()?.let { data ->
            val billingManager = (this as CommonBaseDirectStoreActivity<*>).billingManager
            val key = getStoreKey()
            val recyclerView = getRecyclerView()
            recyclerView?.isNestedScrollingEnabled = false
            val name = this::class.java.simpleName
            val storeStyle = (this as CommonBaseDirectStoreActivity<*>).directStoreStyle.value
            val isFromAutoShow = isAutoShow
            // A missing condition reaches the manager as an empty string.
            val condition = dsCondition ?: ""
            val extras = extraInfo
            directStoreHelper = DirectStoreListManager(
                data,
                recyclerView,
                billingManager,
                this,
                key,
                name,
                storeStyle,
                condition,
                extras,
                isFromAutoShow,
            )

            // The remote store config JSON is used as it is, unless the onboarding case below
            // rewrites it.
            var dsDisplayConfig = RemoteConfigs.getStoreConfigJson()

            if (this.intent?.getStringExtra("KEY_DS_CONDITION") ==
                DirectStoreFrom.ONBOARDING.source
            ) {
                (RemoteConfigs.loadCached(RemoteConfigs.storeNameConfig, RemoteConfigParser(0)) as DirectStoreDisplayConfig?)?.storeName?.let { storeName ->
                    val storeDSStyle = (this as CommonBaseDirectStoreActivity<*>).directStoreStyle.value
                    // Any parse or serialise failure falls back to the unchanged JSON.
                    dsDisplayConfig = runCatching {
                        val gsonParser = createGson()
                        val storeDsConfig = gsonParser.fromJson<MutableList<StoreConfigItem>>(
                            dsDisplayConfig,
                            object : TypeToken<MutableList<StoreConfigItem>>() {}.type,
                        )
                        if (storeDsConfig.any {
                                it.name == storeDSStyle
                            }
                        ) {
                            // The comparator treats entries whose name matches the current store
                            // style as the largest and all others as equal, so the stable sort
                            // only moves the matches to the end; for example, [A, S, B] with style
                            // S becomes [A, B, S].
                            var sortedList = storeDsConfig.sortedWith(
                                Comparator { a, b ->
                                    when {
                                        a.name == storeDSStyle -> 1
                                        b.name == storeDSStyle -> -1
                                        else -> 0
                                    }
                                },
                            )

                            gsonParser.toJson(sortedList)
                        } else {
                            // If no entry matches the style, the original JSON string is kept
                            // untouched rather than re-serialised.
                            dsDisplayConfig
                        }
                    }.getOrNull() ?: dsDisplayConfig
                }
            }

            val itemStoreConfig = RemoteConfigs.getItemStoreConfigJson()
            // The manager gets the possibly reordered store config together with the item config.
            directStoreHelper?.loadStoreItems(dsDisplayConfig, itemStoreConfig)
        }
    }

    override fun onDestroy() {
        dsCondition?.let { dsCondition ->
            DsCloseEvent(
                dsCondition,
                extraInfo,
            ).also {
                logCustom("$it")
                EventTrackingManager.trackEvent(it)
            }
        }

        // The manager's config is tracked as an event on close, but only if the manager built one.
        directStoreHelper?.directStoreConfig?.let {
            EventTrackingManager.trackEvent(it)
        }

        super.onDestroy()
    }

    abstract fun onStoreItemsLoaded(
        purchaseList: MutableList<Purchase>,
    )

    abstract fun onStoreItemsUpdated(
        fullSkuDetail: List<SkuInfo>,
        showingSkuDetail: List<SkuInfo>,
    )

    /**
     * Defaults to false, so the loading dialog appears only in subclasses that override this.
     */
    open fun shouldShowLoadingDS(): Boolean {
        return false
    }

    fun showLoadingDS() {
        if (shouldShowLoadingDS()) {
            val billingManager = (this as CommonBaseDirectStoreActivity<*>).billingManager
            val dialogSkuDetails = billingManager.skuDetailsLiveData.value
            // The dialog is shown only while no SKU details are known; if they are already loaded,
            // nothing happens.
            if (dialogSkuDetails.isNullOrEmpty()) {
                fragmentHolders[LoadingDsDialog::class.java.simpleName] = FragmentHolder { LoadingDsDialog() }
                // Each SKU value the LiveData delivers while this screen is active calls
                // dismissLoadingDS(true).
                billingManager.skuDetailsLiveData.observe(this@CommonDirectStoreActivity) {
                    dismissLoadingDS(true)
                }
                // Recreate the held fragment when it was never created or is being removed
                val holder = fragmentHolders[LoadingDsDialog::class.java.simpleName]
                var fragment: LoadingDsDialog? = null
                if (holder != null) {
                    val current = holder.fragment
                    // A held dialog is reused unless it was never made or is being removed.
                    if (current == null || current.isRemoving) {
                        holder.fragment = holder.creator()
                    }
                    fragment = holder.fragment as? LoadingDsDialog
                }
                if (fragment != null) {
                    // Any dialog already shown under the same tag is dismissed first, so only one
                    // is on screen.
                    supportFragmentManager.findFragmentByTag("LoadingDSDialog")?.apply {
                        (this as LoadingDsDialog).dismiss()
                    }
                    // If the user closes the dialog, the path is the same as when SKU details
                    // arrive.
                    fragment.dismissListener = object : DismissListener {
                        override fun onDismiss() {
                            dismissLoadingDS(true)
                        }
                    }
                    fragment.show(supportFragmentManager, "LoadingDSDialog")
                    applyWindowStyle(this@CommonDirectStoreActivity)
                }
            }
        }
    }

    open fun dismissLoadingDS(shouldFinish: Boolean) {
        // After the screen is closing or closed, later calls, such as late LiveData values, do
        // nothing.
        if (isDestroyed || isFinishing) return

        // dismissAllowingStateLoss also works after the state has been saved, where dismiss would
        // not.
        supportFragmentManager.findFragmentByTag("LoadingDSDialog")?.apply {
            (this as LoadingDsDialog).dismissAllowingStateLoss()
        }
        // Recreate the held fragment when it was never created or is being removed
        val holder = fragmentHolders[LoadingDsDialog::class.java.simpleName]
        var fragment: LoadingDsDialog? = null
        // When showLoadingDS never registered a holder, this step is skipped.
        if (holder != null) {
            val current = holder.fragment
            if (current == null || current.isRemoving) {
                holder.fragment = holder.creator()
            }
            fragment = holder.fragment as? LoadingDsDialog
        }
        if (fragment != null) {
            fragment.dismiss()
        }
        if (!isFinishing && !isDestroyed) {
            // Any dialog exposed by the activeDialog extension is closed too.
            activeDialog?.dismiss()
        }
        if (shouldFinish) {
            val skuDetails = (this as CommonBaseDirectStoreActivity<*>).billingManager.skuDetailsLiveData.value
            // The screen closes only when asked to and SKU details are still null or empty; a
            // non-empty list leaves the store open.
            if (skuDetails.isNullOrEmpty()) {
                finish()
            }
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
