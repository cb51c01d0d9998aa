/*
 * Runs the launch screen. It shows the system splash and records the first open day in onCreate,
 * then runs flowAfterConsentForm once, either when consent is settled or from a 15 s fallback.
 * That flow counts the open and resets daily free usage. It resolves deeplink details and logs
 * session analytics on a background scope, and picks a first-open or later-open action from a
 * stored flag. Navigation can pass through onboarding, keyboard setup, an in-app review prompt and
 * the direct store, whose launch-discount and display rules come from cached remote config. It
 * ends in navigateToMain, which hands deeplink extras to MainActivity. The flags pendingRequest,
 * flowStarted and navigated are saved and restored so that a recreated instance does not repeat
 * steps.
 */
package ai.fenribex.grammargpt.splash

import ai.fenribex.grammargpt.MainActivity
import ai.fenribex.grammargpt.MainApplication
import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.common.ext.await
import ai.fenribex.grammargpt.core.directstore.launchdiscount.DsLaunchDiscountGate
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreType
import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import ai.fenribex.grammargpt.core.remoteconfig.model.OnboardingPack
import ai.fenribex.grammargpt.core.ui.base.CounterActivity
import ai.fenribex.grammargpt.databinding.ActivitySplashBinding
import ai.fenribex.grammargpt.feature.directstore.DirectStoreLauncher
import ai.fenribex.grammargpt.models.RatingReviewConfig

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.splashscreen.SplashScreen
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope

import co.solvaza.library.extension.ExtensionUtils

import com.appsflyer.AppsFlyerLib
import com.google.android.play.core.review.ReviewManagerFactory

import java.io.File
import java.time.LocalDate

import kotlin.LazyThreadSafetyMode
import kotlin.math.ceil
import kotlin.math.round

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

import unnamed.AdsConsentStep
import unnamed.AppContextProvider
import unnamed.Analytics
import unnamed.AnalyticsEvent
import unnamed.ConsentCollector
import unnamed.ConsentStore
import unnamed.DeeplinkMeta
import unnamed.DeeplinkResult
import unnamed.DeeplinkResultObserver
import unnamed.DeeplinkSuccess
import unnamed.DeeplinkTracker
import unnamed.DeeplinkUtils
import unnamed.DirectStoreDisplayConfig
import unnamed.DsLaunchDiscountFactory
import unnamed.LaunchState
import unnamed.LocationConsentStep
import unnamed.NotificationsConsentStep
import unnamed.ObserverRemover
import unnamed.PersonalizedConsentStep
import unnamed.RemoteConfigParser
import unnamed.RemoteConfigs
import unnamed.ResultContract
import unnamed.ReviewCompleteListener
import unnamed.SplashCallback
import unnamed.SplashLaunchRunnable
import unnamed.SplashObserver
import unnamed.SplashResultHandler
import unnamed.SplashRunnable
import unnamed.ThemeSettings
import unnamed.TrackingConsentStep
import unnamed.UserSegment
import unnamed.ViewUtils
import unnamed.set

class SplashActivity : CounterActivity<ActivitySplashBinding>(ActivitySplashBinding::class.java) {

    /**
     * Set in onCreate before super.onCreate and cleared in onDestroy, so it is only non-null while
     * the activity is alive.
     */
    var splashScreenHelper: SplashScreen? = null
    /**
     * Filled by onNewIntent. flowAfterConsentForm and navigateToMain read it only when the current
     * intent carries no data.
     */
    var deepLinkUri: Uri? = null
    /**
     * Set once by flowAfterConsentForm and restored from saved state, so a recreated instance or
     * the timeout coroutine cannot start the flow a second time.
     */
    var flowStarted = false
    /**
     * Makes navigateToMain run at most once and stops openDirectStore() after navigation. It is
     * saved across recreation like flowStarted.
     */
    var navigated = false
    /**
     * Copied from LaunchState.isFirstLaunch on the background scope and sent to MainActivity as
     * EXTRA_IS_FIRST_OPEN.
     */
    var firstOpen = false
    /**
     * Kept so that onDestroy can cancel the 15 s fallback.
     */
    var timeoutJob: Job? = null
    /**
     * Holds one of the PENDING_* codes for the screen last requested. It is written before each
     * launch and kept in the saved state.
     */
    var pendingRequest = PENDING_NONE
    /**
     * Default meaning no path, a direct open and no timeout. resolveDeeplinkMeta's result replaces
     * it.
     */
    var deepLinkMeta = DeeplinkMeta(null, "direct", false)
    /**
     * Built on first access, which is in onCreate. openDirectStore then reuses the same gate for
     * shouldShow.
     */
    val launchDiscountHolder: DsLaunchDiscountGate by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        DsLaunchDiscountFactory(this, 7)
    )

    // SplashResultHandler's modes: 0 takes the onboarding result, 1 the keyboard setup result, 2 a
    // store result.
    val launcherDirectStore =
        registerForActivityResult(ResultContract(6), SplashResultHandler(this, 2))
    /**
     * The launchers are registered as fields so they exist before the activity is started, as
     * registerForActivityResult requires.
     */
    val launcherOnboarding =
        registerForActivityResult(ResultContract(6), SplashResultHandler(this, 0))
    /**
     * showKeyboardSetup uses this launcher, so its result reaches the handler in keyboard setup
     * mode.
     */
    val launcherDeepLink =
        registerForActivityResult(ResultContract(6), SplashResultHandler(this, 1))

    override fun setupView(savedInstanceState: Bundle?) {
        // A launcher start into a task that already has a root skips all view setup here.
        if (!isTaskRoot && intent?.action == Intent.ACTION_MAIN) {
            return  // Duplicate task root: onCreate finishes this instance
        }
        super.setupView(savedInstanceState)

        // Clear cached remote configs when the system is low on memory (<20% RAM available)
        lifecycleScope.launch(Dispatchers.Default) {
            try {
                val am = getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
                val memInfo = ActivityManager.MemoryInfo().also { am?.getMemoryInfo(it) }
                // For example, 1.5 GB available of 8 GB gives 0.1875, which is below 0.2, so the
                // cache is cleared; the system's lowMemory flag clears it too.
                if (memInfo.availMem.toDouble() / memInfo.totalMem < 0.2 || memInfo.lowMemory) {
                    RemoteConfigs.cache.clear()
                }
            } catch (_: Exception) {}
        }

        // A condition that is always false lets the system splash go away as soon as the first
        // frame is drawn.
        splashScreenHelper?.setKeepOnScreenCondition {
            false
        }
        enableEdgeToEdge()

        // Posting to the decor view delays the runnable until the view is attached, and onDestroy
        // removes it if it has not run yet.
        window.decorView.post(SplashRunnable(this, 1))

        lifecycleScope.launch {
            // Collects consent updates for as long as lifecycleScope lives.
            ConsentStore.consentUpdates.collect(ConsentCollector(this@SplashActivity, 26))
        }

        // Observing with this activity as owner ends the observation when the activity is
        // destroyed.
        AppContextProvider.getInstance().premiumStatus.observe(this, SplashObserver(SplashCallback(1)))

        // Fallback: if the flow has not started after 15 s, mark the missing steps as done and start it
        timeoutJob = lifecycleScope.launch {
            delay(15_000)
            // Does nothing if the flow already started or the activity is going away.
            if (!flowStarted && !isFinishing && !isDestroyed) {
                // This snapshot is taken before any grant, so only the steps that were missing at
                // that moment are granted.
                val state = ConsentStore.consentState.value
                if (!state.ads) ConsentStore.grant(AdsConsentStep)
                if (!state.tracking) ConsentStore.grant(TrackingConsentStep)
                if (!state.personalized) ConsentStore.grant(PersonalizedConsentStep)
                if (!state.location) ConsentStore.grant(LocationConsentStep)
                if (!state.notifications) ConsentStore.grant(NotificationsConsentStep)
                // Checked again after the grants. flowAfterConsentForm also checks the flag
                // itself, so a second caller returns at once.
                if (!flowStarted) {
                    flowAfterConsentForm()
                }
            }
        }

        // A failure to bind the animation's lifecycle is ignored; the animation is still set just
        // below.
        try {
            val lottieSplash = (binding as ActivitySplashBinding).lottieSplash
            ViewUtils.bindLifecycle(lottieSplash, this, false)
        } catch (_: Exception) {}
        (binding as ActivitySplashBinding).lottieSplash.setAnimation(R.raw.anim_splash_optimized)
    }

    override fun isOnboardingScreen(): Boolean = true

    /**
     * The consent check's end (BaseActivity.checkPolicyConsent: off MainActivity no form shows, so it
     * ends at once) answers the consent form's steps (ConsentSteps.allGranted says why not the other two).
     */
    override fun onExitRequested() {
        ConsentStore.grant(AdsConsentStep)
        ConsentStore.grant(TrackingConsentStep)
        ConsentStore.grant(PersonalizedConsentStep)
    }

    override fun onAdsStateChanged(hasRemoveAds: Boolean) {

    }

    // region: Core initialization

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied and installSplashScreen is called before super.onCreate, as the
        // androidx splash screen API expects.
        initTheme()
        splashScreenHelper = installSplashScreen()
        // The flags are restored before super.onCreate. With flowStarted restored as true,
        // flowAfterConsentForm returns without rerunning.
        if (savedInstanceState != null) {
            pendingRequest = savedInstanceState.getInt(KEY_PENDING_REQUEST, PENDING_NONE)
            flowStarted = savedInstanceState.getBoolean(KEY_FLOW_STARTED, false)
            navigated = savedInstanceState.getBoolean(KEY_NAVIGATED, false)
        }

        super.onCreate(savedInstanceState)

        // Remember the first open day for the launch discount
        val launchDiscount = launchDiscountHolder
        val preferenceManager = launchDiscount.preferenceManager
        // -1 means no day is stored. It also stays -1 when the read throws, so a failed read
        // writes today's day again.
        var firstOpenDay = -1L
        try {
            val preferences = ExtensionUtils.getSharedPreferences(preferenceManager.context)
            firstOpenDay = preferences.getLong(
                SharedPreferenceKey.LONG_DS_LAUNCH_DISCOUNT_FIRST_OPEN_DAY.name,
                -1L
            )
        } catch (_: Exception) {}
        // The day comes from LocalDate.toEpochDay and is written only once, so later launches keep
        // the first day.
        if (firstOpenDay < 0L) {
            preferenceManager.set(
                SharedPreferenceKey.LONG_DS_LAUNCH_DISCOUNT_FIRST_OPEN_DAY,
                LocalDate.now().toEpochDay()
            )
        }

        // Matches the early return in setupView: a duplicate launcher instance finishes once the
        // base onCreate has run.
        if (!isTaskRoot && intent?.action == Intent.ACTION_MAIN) {
            finish()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent is not called, so the activity's intent stays the old one and later code falls
        // back to this field.
        this.deepLinkUri = intent.data
    }

    override fun onResume() {
        super.onResume()
        val currentIntent = intent
        // Hands only VIEW intents that carry data to the AppsFlyer deep linking call.
        if (currentIntent?.action == Intent.ACTION_VIEW && currentIntent.data != null) {
            AppsFlyerLib.getInstance().performOnDeepLinking(currentIntent, this)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_PENDING_REQUEST, pendingRequest)
        outState.putBoolean(KEY_FLOW_STARTED, flowStarted)
        outState.putBoolean(KEY_NAVIGATED, navigated)
    }

    override fun onDestroy() {
        // Cancel all pending callbacks posted to the decor view
        window?.decorView?.handler?.removeCallbacksAndMessages(null)
        // Cancel the timeout coroutine so the flow is not started after destruction
        timeoutJob?.cancel()
        timeoutJob = null
        try {
            // Shows the navigation bars again on the way out; any failure here is swallowed.
            window?.let {
                WindowCompat.getInsetsController(it, it.decorView)
                    .show(WindowInsetsCompat.Type.navigationBars())
            }
        } catch (e: Exception) {
            e.toString()
        }
        // Drops references held by the activity.
        splashScreenHelper = null
        deepLinkUri = null
        super.onDestroy()
    }

    // endregion: Core initialization

    // region: Flow trigger

    fun flowAfterConsentForm() {
        // The consent path and the 15 s fallback can both call this; only the first call while the
        // activity is alive gets through.
        if (flowStarted || isFinishing || isDestroyed) return
        flowStarted = true

        // Read once so the deeplink resolution and firstOpen use the same value.
        val afIsFirstLaunch = LaunchState.isFirstLaunch
        deepLinkMeta = DeeplinkMeta(null, "direct", false)
        lifecycleScope.launch(Dispatchers.Main) {
            countTimeOpenApp()
            // The day's free tries come back once a day has passed since the last one was spent.
            dailyResetFreeUsage()
            // Below CREATED means the activity was destroyed, so neither analytics nor navigation
            // starts.
            if (!lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) return@launch

            // A separate IO scope with its own SupervisorJob, not tied to lifecycleScope. The
            // navigation coroutine launched below does not wait for it.
            CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
                val capturedUri = intent?.data ?: deepLinkUri
                val dlMeta = resolveDeeplinkMeta(capturedUri, afIsFirstLaunch)
                deepLinkMeta = dlMeta
                firstOpen = afIsFirstLaunch

                // Clears the shared deferred deeplink holder once this resolution is done.
                MainApplication.deferredDeeplink.update(null)

                // A deferred lookup that produced no path is tracked as a timeout
                val isDeferredTimeout = dlMeta.dlType == "deferred" &&
                    dlMeta.path.isNullOrEmpty()
                if (isDeferredTimeout) {
                    DeeplinkTracker.trackDeeplinkOpen(dlMeta.dlType, null, "dl_timeout", afIsFirstLaunch)
                    DeeplinkTracker.resetAcqFeature()
                }

                val action = intent?.action
                // Session and dark mode events are sent only for launcher and VIEW intents.
                if (action == Intent.ACTION_MAIN || action == Intent.ACTION_VIEW) {
                    val isFirstLaunch = LaunchState.isFirstLaunch
                    val userSegmentName = UserSegment.current.second as String
                    val isPremium = AppContextProvider.getInstance().isPremium()

                    // Total RAM in MB from the first line of /proc/meminfo
                    val memMb = try {
                        File("/proc/meminfo").bufferedReader().use { reader ->
                            val line = reader.readLine()?.trim() ?: ""
                            // For example, the line "MemTotal: 7864320 kB" splits into a token of
                            // 7864320, and dividing by 1024 gives 7680 MB. An unparsable line
                            // gives 0.
                            line.split(Regex("\\s+")).getOrNull(1)?.toLongOrNull()?.let { it / 1024 } ?: 0L
                        }
                    } catch (_: Exception) {
                        0L
                    }
                    // 7680 MB becomes 7680 / 1024 = 7.5, which is rounded to one decimal as 7.5.
                    val roundedGb = if (memMb > 0L) round(memMb / 1024.0 * 10) / 10.0 else 0.0
                    val maxRamOptions =
                        listOf(1, 2, 3, 4, 6, 8, 12, 16, 24, 32, 48, 64, 96, 128, 192, 256, 512)
                    // Picks the first size strictly above the rounded value: 7.5 gives 8, 8.0
                    // gives 12, and 0.0 gives 1. Values of 512 and above fall back to ceil.
                    val maxRamGb = maxRamOptions.firstOrNull { it > roundedGb }?.toLong()
                        ?: ceil(roundedGb).toLong()

                    val vulcanEventParams = mutableMapOf(
                        "first_open" to isFirstLaunch.toString(),
                        "user_segment_name" to userSegmentName,
                        "is_premium" to isPremium.toString(),
                        "max_ram" to maxRamGb.toString()
                    )
                    // The type parameter is added only when a path was resolved.
                    dlMeta.path?.let { vulcanEventParams["type"] = it }
                    Analytics.trackEvent(AnalyticsEvent("vulcan_session_start", vulcanEventParams))

                    // Counts as dark if the system is in night mode or the app forces night mode.
                    val isDark =
                        (resources.configuration.uiMode and android.content.res.Configuration.UI_MODE_NIGHT_MASK) == android.content.res.Configuration.UI_MODE_NIGHT_YES ||
                            ThemeSettings.nightMode == AppCompatDelegate.MODE_NIGHT_YES
                    Analytics.trackEvent(AnalyticsEvent("darkmode", mapOf("type" to if (isDark) "dark" else "light")))
                }
            }
            val onFirstOpen = SplashDelayedAction(this@SplashActivity, 0)
            val onOtherOpen = SplashDelayedAction(this@SplashActivity, 1)
            lifecycleScope.launch(Dispatchers.IO) {
                val preferenceManager = preferenceManager
                // Defaults to true, so a missing key or a failed read counts as a first open. The
                // flag is then written as false, so the next launch takes the other branch.
                var isFirstOpen = true
                try {
                    val preferences = ExtensionUtils.getSharedPreferences(preferenceManager.context)
                    isFirstOpen = preferences.getBoolean(
                        SharedPreferenceKey.BOOL_MARKED_OPEN_ONBOARDING.name,
                        true
                    )
                } catch (_: Exception) {}
                if (isFirstOpen) {
                    preferenceManager.set(
                        SharedPreferenceKey.BOOL_MARKED_OPEN_ONBOARDING,
                        false
                    )
                    // Switches back to the main thread to run the chosen action.
                    withContext(Dispatchers.Main) {
                        onFirstOpen.run()
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        onOtherOpen.run()
                    }
                }
            }
        }
    }

    /**
     * Returns at once for an in-app deeplink or when nothing needs waiting for. Otherwise it waits
     * for the shared deferred deeplink holder to report a result.
     */
    suspend fun resolveDeeplinkMeta(intentData: Uri?, afIsFirstLaunch: Boolean): DeeplinkMeta {
        // In-app deeplink: pass through as a direct link
        val deeplinkPath = DeeplinkUtils.getDeeplinkPath(intentData)
        // A non-empty path on one of the recognised in-app schemes or the web host is passed on
        // without waiting.
        if (!deeplinkPath.isNullOrEmpty() && intentData != null && (
            intentData.scheme == "exampleapp" ||
            intentData.scheme == "applink.example" ||
            intentData.host == "web.example"
        )) {
            return DeeplinkMeta(deeplinkPath, "direct", false)
        }
        val hasOnelinkUrl = intentData?.host == "links.example"
        // Waiting is needed only for an attribution link host, or for a first launch with no
        // intent data.
        val needsDeferred = intentData == null && afIsFirstLaunch
        if (!hasOnelinkUrl && !needsDeferred) {
            return DeeplinkMeta(null, "direct", false)
        }
        // A first launch without data is "deferred"; an attribution link that arrives with the
        // intent stays "direct".
        val dlType = if (needsDeferred) "deferred" else "direct"
        // Wait up to 5 s for the deeplink result
        val result = withContext(Dispatchers.Main) {
            // If 5000 ms pass, the result is null, so timedOut is true and path is null. A
            // non-success result gives a null path with timedOut false.
            withTimeoutOrNull(5000L) {
                suspendCancellableCoroutine<DeeplinkResult?> { cont ->
                    val observer = DeeplinkResultObserver(cont, 2)
                    // The observer is added on the main thread, and ObserverRemover is registered
                    // to run if the wait is cancelled, including by the timeout.
                    MainApplication.deferredDeeplink.addObserver(observer)
                    cont.invokeOnCancellation(ObserverRemover(observer, 4))
                }
            }
        }
        val resolved = (result as? DeeplinkSuccess)?.url
        val timedOut = result == null
        return DeeplinkMeta(resolved, dlType, timedOut)
    }

    // endregion: Flow trigger

    // region: Navigation

    fun launchDirectStore(
        from: DirectStoreFrom,
        args: Bundle?,
        fromView: DirectStoreStyle? = null,
        enterKey: String? = null
    ) {
        if (isFinishing || isDestroyed) return
        val isOnboarding = from == DirectStoreFrom.ONBOARDING
        // An explicit enterKey wins. Otherwise only onboarding gets a default source, and other
        // callers pass null.
        val source = enterKey ?: if (isOnboarding) DirectStoreType.ONBOARDING.source else null
        pendingRequest = if (isOnboarding) PENDING_ONBOARDING_STORE else PENDING_DIRECT_STORE
        // Posted to the decor view, so onDestroy's removeCallbacksAndMessages drops it if the
        // activity dies first.
        window.decorView.post(SplashLaunchRunnable(this, from, args, isOnboarding, source, fromView))
    }

    fun navigateToMain() {
        // Runs once; a restored true flag also stops a recreated instance from navigating again.
        if (navigated) return
        navigated = true
        val dlMeta = deepLinkMeta
        // Keeps the path only for a deferred deeplink with a non-empty path.
        val deferredPath = dlMeta.path.takeUnless { it.isNullOrEmpty() || dlMeta.dlType != "deferred" }

        val destination = Intent(this, MainActivity::class.java).apply {
            putExtra(EXTRA_DL_TYPE, dlMeta.dlType)
            putExtra(EXTRA_IS_FIRST_OPEN, firstOpen)
            // True for a deferred lookup that ended without a path, the same test
            // flowAfterConsentForm uses for its timeout event.
            putExtra(EXTRA_DEEPLINK_TIMEOUT_FIRED, dlMeta.dlType == "deferred" && dlMeta.path.isNullOrEmpty())
            deferredPath?.let {
                putExtra(EXTRA_DEFERRED_DEEPLINK_PATH, it)
            }
            val deepUri = intent?.data ?: deepLinkUri
            // With a URI, MainActivity starts as a VIEW intent in a new, cleared task. Without
            // one, it is a plain explicit start, and this activity finishes either way.
            if (deepUri != null) {
                putExtra("DEEP_LINK_URI", deepUri.toString())
                data = deepUri
                action = Intent.ACTION_VIEW
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
        }
        startActivity(destination)
        finish()
    }

    /** After onboarding (and its keyboard setup): the onboarding store, then the main screen. */
    fun navigateNext() {
        if (isFinishing || isDestroyed) return
        openDirectStore()
    }

    /** The keyboard setup that an onboarding asked for; its result goes on with navigateNext. */
    fun showKeyboardSetup() {
        if (isFinishing || isDestroyed) return
        // Set before the launch so the saved state records that the main screen follows.
        pendingRequest = PENDING_MAIN
        // Named like SplashRunnable's onboarding screens, so the splash builds without it.
        launcherDeepLink.launch(
            Intent().setClassName(this, "ai.fenribex.grammargpt.feature.onboarding.onboarding_keyboardsetup.OnboardingKeyboardSetupActivity")
        )
    }

    fun openMainScreen() {
        if (isFinishing || isDestroyed) return
        pendingRequest = PENDING_MAIN
        // Posted like the other launches, so it is dropped if the activity is destroyed first.
        window.decorView.post(SplashRunnable(this, 2))
    }

    // endregion: Navigation

    // region: Onboarding flow

    fun openDirectStore() {
        // Does nothing once navigateToMain has run.
        if (navigated) return
        val reviewConfig = RemoteConfigs.loadCached(
            RemoteConfigs.ratingReviewConfig,
            RemoteConfigParser(25)
        ) as RatingReviewConfig?
        if (reviewConfig?.isDisplayInAppReviewAfterOpenApp == true) {
            val handleReviewSkip = SplashDirectStoreAction(this)
            try {
                val context = applicationContext ?: this
                val reviewManager = ReviewManagerFactory.create(context)
                // The completion listener gets the skip action. If creating or requesting the
                // review throws, the skip action runs at once; both paths return before the
                // onboarding store below.
                reviewManager.requestReviewFlow()
                    .addOnCompleteListener(ReviewCompleteListener(reviewManager, this, handleReviewSkip, 13))
                return
            } catch (_: Exception) {
                handleReviewSkip.invoke()
                return
            }
        }
        // Without a review prompt, opens the onboarding store, with SplashRunnable in mode 0 as
        // its next step.
        openDirectStore(DirectStoreFrom.ONBOARDING, SplashRunnable(this, 0))
    }

    fun openDirectStore(from: DirectStoreFrom, onNext: Runnable) {
        lifecycleScope.launch(Dispatchers.Main) {
            val billingClientManager = AppContextProvider.getInstance().billingClientManager
            // Waits on the billing status LiveData, with an 8000 ms argument, before premium is
            // read.
            billingClientManager.statusLiveData.await(8000L, SplashCallback(2))
            val isPremium = withContext(Dispatchers.IO) {
                // Premium means a one-time purchase or an active subscription.
                billingClientManager.isAppPurchased || AppContextProvider.getInstance().isSubscribed()
            }
            val rcDisplayLogic = withContext(Dispatchers.IO) {
                try {
                    RemoteConfigs.loadCached(
                        RemoteConfigs.directStoreDisplayConfigs,
                        RemoteConfigParser(0)
                    ) as DirectStoreDisplayConfig?
                } catch (_: Exception) { null }
            }
            // Premium users skip the store
            if (isPremium) {
                onNext.run()
                return@launch
            }
            // Any source other than onboarding or launch goes straight to onNext.
            if (from != DirectStoreFrom.ONBOARDING) {
                if (from == DirectStoreFrom.LAUNCH) {
                    val enableDiscount = rcDisplayLogic?.launchDiscountEnabled == true
                    val withinExpiry = launchDiscountHolder.shouldShow()
                    // The discount store needs both the remote flag and the launch discount gate's
                    // shouldShow.
                    if (enableDiscount && withinExpiry) {
                        val mode = DirectStoreFrom.LAUNCH_CUSTOM_LOGIC
                        val displayName = mode.source
                        val args = Bundle().apply {
                            putBoolean("IS_BOTTOM_UP_ACTIVITY", true)
                            putString("KEY_PAGE_NAME", displayName)
                        }
                        // Opens in custom-logic mode with its own source as enterKey, so the
                        // gate's store is tracked apart from the plain launch store.
                        launchDirectStore(
                            mode,
                            args,
                            null,
                            DirectStoreType.LAUNCH_CUSTOM_LOGIC.source
                        )
                    } else if (rcDisplayLogic?.launchEnabled == true) {
                        val displayName = DirectStoreFrom.LAUNCH.source
                        val args = Bundle().apply {
                            putBoolean("IS_BOTTOM_UP_ACTIVITY", true)
                            putString("KEY_PAGE_NAME", displayName)
                        }
                        launchDirectStore(from, args)
                    } else {
                        onNext.run()
                    }
                } else {
                    onNext.run()
                }
                return@launch
            }
            // After this check rcDisplayLogic is known to be non-null, which is why personaDsMap
            // is read without a safe call.
            if (rcDisplayLogic?.onboardingEnabled != true) {
                onNext.run()
                return@launch
            }
            val resolvedStyle =
                DirectStoreLauncher.resolveOnboardingStyle(
                    rcDisplayLogic.personaDsMap,
                )
            val displayName = DirectStoreFrom.ONBOARDING.source
            val args = Bundle().apply {
                putBoolean("IS_BOTTOM_UP_ACTIVITY", true)
                putString("KEY_PAGE_NAME", displayName)
            }
            // onNext is not run here; the store's result handler continues the flow.
            launchDirectStore(from, args, resolvedStyle)
        }
    }

    fun openOnboardingScreen() {
        lifecycleScope.launch {
            // The selected onboarding pack is read on the IO dispatcher.
            val onboardingPack = withContext(Dispatchers.IO) { RemoteConfigs.selectedOnboardingPack }
            // Pack 10: once the user has reached step 5, go on to the main screen
            if (onboardingPack == OnboardingPack.PACK10) {
                val currentStep = withContext(Dispatchers.IO) {
                    val preferenceManager = preferenceManager
                    // Starts from initialStep, so a missing key or a failed read counts as step 0.
                    var step = initialStep
                    try {
                        val preferences = ExtensionUtils.getSharedPreferences(preferenceManager.context)
                        step = preferences.getInt(SharedPreferenceKey.INT_ONBOARDING_CURRENT_STEP.name, initialStep)
                    } catch (_: Exception) {}
                    step
                }
                // For example, a stored step of 5 or more opens the main screen, while 4 or no
                // stored step shows onboarding.
                if (currentStep >= 5) {
                    openMainScreen()
                    return@launch
                }
            }
            // Records the onboarding request before posting the onboarding screen launch.
            pendingRequest = PENDING_ONBOARDING
            window.decorView.post(SplashRunnable(this@SplashActivity, 5))
        }
    }

    // endregion: Onboarding flow

    companion object {
        /**
         * The onboarding step assumed when none is stored.
         */
        internal const val initialStep = 0

        /**
         * Request codes kept in pendingRequest and in the saved state.
         */
        private const val PENDING_NONE = 0
        private const val PENDING_ONBOARDING = 1
        private const val PENDING_ONBOARDING_STORE = 2
        private const val PENDING_DIRECT_STORE = 3
        private const val PENDING_MAIN = 4

        /**
         * Bundle keys under which onSaveInstanceState stores the flags that onCreate restores.
         */
        private const val KEY_PENDING_REQUEST = "KEY_PENDING_REQUEST"
        private const val KEY_FLOW_STARTED = "KEY_FLOW_STARTED"
        private const val KEY_NAVIGATED = "KEY_NAVIGATED"

        /**
         * Extras that navigateToMain puts on the MainActivity intent.
         */
        private const val EXTRA_DL_TYPE = "EXTRA_DL_TYPE"
        private const val EXTRA_IS_FIRST_OPEN = "EXTRA_IS_FIRST_OPEN"
        private const val EXTRA_DEEPLINK_TIMEOUT_FIRED = "EXTRA_DEEPLINK_TIMEOUT_FIRED"
        private const val EXTRA_DEFERRED_DEEPLINK_PATH = "EXTRA_DEFERRED_DEEPLINK_PATH"
    }
}
