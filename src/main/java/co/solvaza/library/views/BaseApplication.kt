/*
 * Base application that wires activity tracking, remote config, billing setup and Play in-app
 * update prompts. onCreate registers the lifecycle callbacks and sets the static instance. In the
 * main process only, it then sets up event tracking and enqueues a unique background worker.
 * reloadRemoteConfigInternal loads a long key list through RemoteConfigManager, then
 * applyBillingConfig pushes the billing flag, the extra subscription list and the store items into
 * the billing manager. showUpdatePopup reads the force-update JSON and the screen setting to pick
 * whether, and which, update flow starts on an activity. currentActivity is shared state, written
 * by showUpdatePopup and addPendingInterrupt and read by the install listener.
 */
package co.solvaza.library.views

import ai.fenribex.grammargpt.MainApplication

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.app.Dialog
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.webkit.WebView

import androidx.activity.ComponentActivity
import androidx.startup.AppInitializer
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManagerInitializer

import co.solvaza.library.R
import co.solvaza.library.extension.AppExtensions
import co.solvaza.library.extension.ExtensionUtils
import co.solvaza.library.extension.InAppUpdate as InAppUpdates
import co.solvaza.library.managers.BaseEventTrackingManager
import co.solvaza.library.managers.BillingClientManager2
import co.solvaza.library.managers.PermissionRequest
import co.solvaza.library.managers.RemoteConfigManager
import co.solvaza.library.managers.RxBus
import co.solvaza.library.objects.ForceUpdateModel
import co.solvaza.library.objects.IAPItem
import co.solvaza.library.objects.MyPair
import co.solvaza.library.objects.StoreConfigItem
import co.solvaza.library.objects.TypeForceUpdate
import co.solvaza.library.worker.ServiceWorker

import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.firebase.Firebase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.analytics

import java.io.File

import unnamed.ActionVoiceScanPostTask
import unnamed.AdStateHolder
import unnamed.AppInstanceRegistry
import unnamed.RemoteConfigs as AppRemoteConfigs
import unnamed.DialogButtonListener
import unnamed.MultiDexInstaller
import unnamed.RemoteConfigProvider
import unnamed.RemoteConfigs
import unnamed.TrackerConfig as SessionTracker
import unnamed.SubExtraListType
import unnamed.TaskDispatchers
import unnamed.TaskScope
import unnamed.CancelListener as UpdateDialogCancelListener
import unnamed.UpdateDialogDismissListener
import unnamed.DialogShowListener as UpdateDialogShowListener
import unnamed.createParentJob
import unnamed.createTaskScope
import unnamed.startTask

/**
 * onAppStart casts this to MainApplication, so the runtime instance must be that subclass or the
 * cast throws ClassCastException.
 */
abstract class BaseApplication : Application() {
    init {
        HashMap<Any, Any>()
    }

    var pendingRetries: Int = 0
    /**
     * Posted at most once by onAppStart; while it is non-null no second timeout is posted.
     */
    var splashTimeoutTask: ActionVoiceScanPostTask? = null
    /**
     * Checked in onAppStart; once true, no splash timeout is posted.
     */
    var splashDone = false

    // a state boolean to check if we already show the update popup
    var updatePopupShown: Boolean = false
    var currentActivity: Activity? = null
    // activities created minus destroyed (AppActivityCallbacks)
    var appLaunchCount = 0
    // a subscription status update waiting for the next started activity; it runs once
    var pendingUpdateSubscriptionStatus: ((Activity) -> Unit)? = null

    /**
     * Lazy, so the same listener instance is registered on every showUpdatePopup call. Each
     * callback resolves the install state against whatever activity is current then, and does
     * nothing when currentActivity is null.
     */
    val installStateUpdatedListener by lazy {
        InstallStateUpdatedListener { state ->
            this.currentActivity?.let {
                InAppUpdates.resolveInstallState(it, state)
            }
        }
    }
    val appUpdateManager: AppUpdateManager by lazy {
        AppUpdateManagerFactory.create(this)
    }
    val pendingState = AdStateHolder()
    // preference management
    val baseSharePreference: SharedPreferences by lazy { getSharedPreferences(packageName, Context.MODE_PRIVATE) }
    /**
     * Replaced with a fresh tracker on each onAppStart, so tracked state covers one app start.
     */
    var sessionTracker = SessionTracker()
    /**
     * Reset to false by onAppStart.
     */
    val loadingState = AdStateHolder(false)
    /**
     * Background scope used by onCreate to enqueue the worker off the main thread.
     */
    val appScope: TaskScope = createTaskScope(createParentJob() + TaskDispatchers.background)
    /**
     * Main-looper handler that runs the splash timeout task.
     */
    val mainHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }
    /**
     * Registered as the first step of onCreate.
     */
    val activityCallbacks: AppActivityCallbacks = AppActivityCallbacks(this)

    /**
     * In the code shown it is called only from the early exit of reloadRemoteConfigInternal, with
     * all three flags false.
     */
    abstract fun onUpdateCheckDone(
        updateAvailable: Boolean,
        isMandatory: Boolean,
        configSkipped: Boolean
    )

    /**
     * The splash timeout is posted once, 1500 ms later, unless splash is already done. On Android
     * 13 and above every call posts a notification permission request with a no-op result
     * callback.
     */
    open fun onAppStart(activity: Activity) {
        sessionTracker = SessionTracker()
        loadingState.update(false)
        if (!splashDone && splashTimeoutTask == null) {
            splashTimeoutTask = ActionVoiceScanPostTask(this as MainApplication, 16)
            mainHandler.postDelayed(splashTimeoutTask!!, 1500L)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            RxBus.post(
                PermissionRequest(
                    mutableListOf(Manifest.permission.POST_NOTIFICATIONS),
                    { }
                )
            )
        }
    }

    /** The started activity that pending work (an update flow, a status update) attaches to. */
    fun addPendingInterrupt(activity: Activity) {
        currentActivity = activity
    }

    /** Purchases made while no activity was started are read again from the store. */
    fun processPurchaseQueue() {
        // No-op when no billing manager has been set.
        AppExtensions.billingManager?.queryAllPurchases()
    }

    /**
     * When config cannot be loaded and no app instance is registered, the method reports false to
     * function, reports a finished update check and returns without loading. If instances exist,
     * loading goes ahead even when canLoadRemoteConfig is false. AppRemoteConfigs and
     * RemoteConfigs are both aliases of the same object.
     */
    fun reloadRemoteConfigInternal(
        forceReload: Boolean,
        billingManager: BillingClientManager2?,
        function: ((Boolean) -> Unit)?
    ) {
        if (!AppExtensions.canLoadRemoteConfig(this)) {
            // The registry is copied under its lock so the emptiness check does not race with
            // registrations.
            val apps = synchronized(AppInstanceRegistry.lock) {
                ArrayList(AppInstanceRegistry.instances.values)
            }
            if (apps.isEmpty()) {
                function?.invoke(false)
                onUpdateCheckDone(
                    updateAvailable = false,
                    isMandatory = false,
                    configSkipped = false,
                )
                return
            }
        }

        // Reached only when loading is allowed or at least one instance is registered.
        val remoteConfig = (AppInstanceRegistry.getDefault()
            .getComponent(RemoteConfigProvider::class.java) as RemoteConfigProvider).defaultConfig()

        // Define keys to fetch
        val remoteConfigKeys = listOf<MyPair>(
            AppRemoteConfigs.itemStoreConfig,
            AppRemoteConfigs.storeConfig,
            AppRemoteConfigs.adsConfigs,
            AppRemoteConfigs.jwtParam,
            AppRemoteConfigs.endpointConfig,
            AppRemoteConfigs.emailComposerTones,
            AppRemoteConfigs.directStoreDisplayConfigs,
            AppRemoteConfigs.directStoreScreenConfigs,
            AppRemoteConfigs.subscriptionTermConfig,
            AppRemoteConfigs.directAdapterItemConfigs,
            AppRemoteConfigs.ratingReviewConfig,
            AppRemoteConfigs.onboardingPack,
            AppRemoteConfigs.onboardingExtendConfig,
            AppRemoteConfigs.dailyRewardedAdsConfig,
            AppRemoteConfigs.durationInterstitialAds,
            AppRemoteConfigs.isSkipByReward,
            AppRemoteConfigs.isSpeakUsingGcp,
            AppRemoteConfigs.discountDirectStoreConfig,
            AppRemoteConfigs.isSettingViewDebug,
            AppRemoteConfigs.dailyFreeUsageConfig,
            AppRemoteConfigs.extendButtonConfig,
            AppRemoteConfigs.extendButtonActionInputConfig,
            AppRemoteConfigs.needShowConsent,
            AppRemoteConfigs.timeoutRewardAds,
            AppRemoteConfigs.endpointExtConfig,
            AppRemoteConfigs.popupInAppShowConfig,
            AppRemoteConfigs.uiScreenConfig,
            AppRemoteConfigs.authServerConfig,
            AppRemoteConfigs.fallbackConfig,
            AppRemoteConfigs.userSegmentAdmon,
            AppRemoteConfigs.adsExtConfig,
            AppRemoteConfigs.enableToneSelection,
            AppRemoteConfigs.newHomepage,
            AppRemoteConfigs.emailV2ReleaseTimestamp,
            AppRemoteConfigs.featureVersionConfig,
            AppRemoteConfigs.emailInterAdConfig,
            AppRemoteConfigs.keyboardVersion,
            AppRemoteConfigs.keyboardFeatureVersionConfig,
            AppRemoteConfigs.whatsNewPopups,
            AppRemoteConfigs.consumableCreditConfig,
            AppRemoteConfigs.sidebarUpgradeCardConfig,
            AppRemoteConfigs.paraphraseOptionsConfig,
            AppRemoteConfigs.isParaphraseDialectEnabled,
            AppRemoteConfigs.isHumanizerEnabled,
            AppRemoteConfigs.isAiDetectorUiNewEnabled,
            AppRemoteConfigs.paraphraseToneLockFlow,
            AppRemoteConfigs.paraphraseVisibleTones
        ).asSequence()
            .plus(RemoteConfigs.sharedConfig)
            .plus(RemoteConfigs.forceUpdateConfig)
            .plus(RemoteConfigs.commonConfig)
            .plus(RemoteConfigs.generalConfig)
            .plus(RemoteConfigs.extraConfig)
            .plus(RemoteConfigs.optionsConfig)
            .plus(RemoteConfigs.billingFlagConfig)
            .plus(RemoteConfigs.settingsConfig)
            .plus(RemoteConfigs.updatePopupScreenConfig)
            .plus(RemoteConfigs.subExtraConfig)
            .toMutableList()
        // The callback runs whether success is true or false. Billing config is applied before the
        // caller's function, so the caller sees an updated billing manager.
        RemoteConfigManager.loadConfigs(
            remoteConfig,
            remoteConfigKeys,
            ai.fenribex.grammargpt.R.xml.remote_config_defaults,
            forceReload
        ) { success: Boolean ->
            billingManager?.let { applyBillingConfig(it) }
            function?.invoke(success)
        }
    }

    /**
     * Registers the install listener before any check, so it is registered even when no flow
     * starts. A parse failure leaves model null, and then neither branch starts a flow.
     */
    fun showUpdatePopup(activity: Activity, launchType: Int) {
        this.currentActivity = activity
        // A flexible update downloaded in the background is installed through this listener.
        appUpdateManager.registerListener(installStateUpdatedListener)
        val packageInfo = packageManager.getPackageInfo(packageName, 0)
        val versionCode = packageInfo.versionCode
        // Once set, later calls start no flow while the flag stays true. It is set before a flow
        // starts, whatever the flow's outcome.
        if (!updatePopupShown) {
            val forceUpdateJson = RemoteConfigs.forceUpdateConfig.second.toString()
            var model: ForceUpdateModel? = null
            try {
                model = ExtensionUtils.createGson().fromJson(forceUpdateJson, ForceUpdateModel::class.java)
            } catch (e: Exception) {
                // Ignore parsing exception
            }
            // A non-String value becomes null, which is treated like "skip".
            val screenName = RemoteConfigs.updatePopupScreenConfig.second as? String
            if (model?.usePriority == true) {
                // With "skip" or no screen name, a prompt is started only when launchType is 1.
                // Otherwise the activity's simple class name must contain the screen name,
                // ignoring case. For example, "main" matches MainActivity.
                if (screenName == "skip" || screenName.isNullOrEmpty()) {
                    if (launchType == 1) {
                        updatePopupShown = true
                        InAppUpdates.startPriorityUpdate(
                            appUpdateManager,
                            activity
                        ) { }
                    }
                } else {
                    if (screenName.isNotEmpty() && activity::class.java.simpleName.contains(screenName, true)) {
                        updatePopupShown = true
                        InAppUpdates.startPriorityUpdate(
                            appUpdateManager,
                            activity
                        ) { }
                    }
                }
            } else {
                if (model?.isForceUpdate == true) {
                    try {
                        // An empty type defaults to TO.
                        val type = model.type.ifEmpty { "TO" }
                        // Uppercasing lets "from_to" match FROM_TO. An unknown name throws, is
                        // caught below, and no prompt is shown.
                        val updateType = TypeForceUpdate.valueOf(type.uppercase())
                        when (updateType) {
                            TypeForceUpdate.TO -> {
                                // TO prompts only when the installed code is below version. With
                                // version 120, installed 118 continues, while installed 120
                                // returns.
                                if (model.version <= versionCode) {
                                    return
                                }
                            }

                            TypeForceUpdate.FROM_TO -> {
                                // FROM_TO prompts only when version < installed < endVersion. With
                                // 100 and 130, installed 115 continues, while 100 or 130 returns.
                                if (model.version >= versionCode || model.endVersion <= versionCode) {
                                    return
                                }
                            }

                            TypeForceUpdate.LIKE -> {
                                // LIKE prompts only on an exact version match.
                                if (model.version != versionCode) {
                                    return
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        return
                    }
                    // Same screen and launch-type rule as the priority branch. isRequire then
                    // chooses the immediate flow over the flexible one.
                    if (screenName == "skip" || screenName.isNullOrEmpty()) {
                        if (launchType == 1) {
                            updatePopupShown = true
                            if (model.isRequire) {
                                InAppUpdates.startImmediateUpdate(
                                    appUpdateManager,
                                    activity,
                                )
                            } else {
                                InAppUpdates.startFlexibleUpdate(
                                    appUpdateManager,
                                    activity
                                ) { }
                            }
                        }
                    } else {
                        if (screenName.isNotEmpty() && activity::class.java.simpleName.contains(screenName, true)) {
                            updatePopupShown = true
                            if (model.isRequire) {
                                InAppUpdates.startImmediateUpdate(
                                    appUpdateManager,
                                    activity,
                                )
                            } else {
                                InAppUpdates.startFlexibleUpdate(
                                    appUpdateManager,
                                    activity
                                ) { }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Final so subclasses cannot skip this step. On runtimes without native multidex, the
     * secondary dex files are installed from the APK and data directories. An unreadable
     * applicationInfo skips the install, while any other failure is rethrown and aborts startup.
     */
    final override fun attachBaseContext(context: Context?) {
        super.attachBaseContext(context)
        if (!MultiDexInstaller.isMultidexSupported) {
            try {
                val applicationInfo: ApplicationInfo? = try {
                    this.applicationInfo
                } catch (e: RuntimeException) {
                    null
                }
                if (applicationInfo != null) {
                    MultiDexInstaller.install(this, File(applicationInfo.sourceDir), File(applicationInfo.dataDir))
                }
            } catch (e: Exception) {
                throw RuntimeException("MultiDex installation failed (" + e.message + ").")
            }
        }
    }

    /**
     * The callbacks and the instance are set before the process check, so they exist in every
     * process.
     */
    override fun onCreate() {
        registerActivityLifecycleCallbacks(activityCallbacks)
        instance = this
        super.onCreate()
        // Non-main processes get their own WebView data directory and skip the rest of the setup
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val name = Application.getProcessName()
                // On Android P and above, a process whose name differs from the package gets its
                // own WebView data directory. The return then skips analytics and the worker.
                // Below P, or if the check throws, every process does the full setup.
                if (packageName != name) {
                    WebView.setDataDirectorySuffix(name)
                    return
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val analytics: FirebaseAnalytics = Firebase.analytics
        BaseEventTrackingManager.keyPrefix = ""
        // Publishes the tracking manager as a shared singleton before any later tracking call in
        // this process.
        BaseEventTrackingManager.instance = BaseEventTrackingManager(this, analytics)
        appScope.startTask(TaskDispatchers.background) {
            // The background config reload, once: a run still waiting is kept. WorkManager is the one
            // its startup initializer made, else made here.
            AppInitializer.getInstance(this@BaseApplication).initializeComponent(WorkManagerInitializer::class.java)
                .enqueueUniqueWork(ServiceWorker::class.java.name, ExistingWorkPolicy.KEEP, OneTimeWorkRequest.from(ServiceWorker::class.java))
        }
    }

    /**
     * The dialog cannot be cancelled by back or by an outside touch, so only its buttons close it.
     * The positive button has no listener of its own and just dismisses. The negative button runs
     * onNoThanks through DialogButtonListener.
     */
    fun showUpdateDialog(
        activity: ComponentActivity,
        onNoThanks: () -> Unit,
        themeRes: Int,
        title: String = activity.getString(R.string.string_warning),
        message: String = activity.getString(R.string.string_content_update)
    ) {
        val dialog: Dialog? = AlertDialog.Builder(activity, themeRes)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.string_btn_update, null)
            .setNegativeButton(R.string.string_btn_no_thank, DialogButtonListener(0, onNoThanks))
            .setIcon(android.R.drawable.ic_dialog_alert)
            .create()
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
            // Show, cancel and dismiss handling is delegated to the listener types, given the
            // theme, the activity and this application.
            dialog.setOnShowListener(UpdateDialogShowListener(themeRes, activity))
            dialog.setOnCancelListener(UpdateDialogCancelListener(this))
            dialog.setOnDismissListener(UpdateDialogDismissListener(this, 0))
            dialog.show()
        }
    }

    companion object {
        /**
         * Set in onCreate. Reading it earlier throws UninitializedPropertyAccessException.
         */
        lateinit var instance: BaseApplication

        @JvmStatic
        fun reloadRemoteConfig(application: MainApplication) {
            // Forces a fetch with no billing manager, so billing config is not applied and nothing
            // is told of the result.
            application.reloadRemoteConfigInternal(true, null, null)
        }

        @JvmStatic
        fun restartBillingManager(billingManager: BillingClientManager2) {
            println("BaseApplication restartBillingManager")
            billingManager.stopConnection()
            applyBillingConfig(billingManager)
            BillingClientManager2.startConnection(billingManager)
        }

        @JvmStatic
        fun applyBillingConfig(billingManager: BillingClientManager2) {
            billingManager.billingFlag = RemoteConfigs.billingFlagConfig.second as Boolean
            val json = RemoteConfigs.subExtraConfig.second as String
            // An empty string is parsed as "[]", giving an empty list. Malformed JSON also falls
            // back to an empty list.
            val source = if (json.isEmpty()) "[]" else json
            var subExtra: ArrayList<String> = try {
                ExtensionUtils.createGson().fromJson<ArrayList<String>>(source, SubExtraListType().type)!!
            } catch (e: Exception) {
                ArrayList()
            }
            if (subExtra.isEmpty()) {
                subExtra = ArrayList()
            }
            // Locks on the old list object, clears it, then swaps in the new list. Code still
            // holding the old reference sees it emptied.
            synchronized(billingManager.subExtraList) {
                billingManager.subExtraList.clear()
                billingManager.subExtraList = subExtra
            }
            // Store and IAP items are concatenated, and distinct keeps the first occurrence in
            // order. Store [A, B] and IAP [B, C] give [A, B, C].
            val storeItems = StoreConfigItem.parseList(AppRemoteConfigs.getStoreConfigJson()).flatMap { it.items }
            val iapItems = IAPItem.parseList(AppRemoteConfigs.getItemStoreConfigJson()).map { it.item }
            billingManager.updateItems((storeItems + iapItems).distinct())
        }
    }
}
