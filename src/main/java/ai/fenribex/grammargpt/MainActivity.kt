package ai.fenribex.grammargpt

import ai.fenribex.grammargpt.core.common.MemoryMonitor
import ai.fenribex.grammargpt.core.network.NetworkObserver
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.ui.base.CounterActivity
import ai.fenribex.grammargpt.databinding.ActivityMainBinding
import ai.fenribex.grammargpt.feature.home.FeatureHomeFragment
import android.os.Bundle
import android.view.ViewGroup
import androidx.core.view.GravityCompat
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import kotlin.jvm.internal.Ref
import unnamed.DeeplinkUtils
import unnamed.DiscountCountConfig
import unnamed.RemoteConfigs

/**
 * The main screen: a navigation host (start destination featureHomeFragment) inside a drawer
 * whose sidebar opens the app's sections.
 */
class MainActivity : CounterActivity<ActivityMainBinding>(ActivityMainBinding::class.java) {
    var paused = false
    var consentFormShowing = false
    var isBottomBannerAdsLoaded = false

    /** The sidebar's price placeholder: the first plan's price with its amount as "0". */
    val pricePlaceholder = MutableLiveData<String?>()

    /** The tool screens' settings from remote config (free request limit, voice and scan locks). */
    val uiScreenConfig: DiscountCountConfig? get() = RemoteConfigs.uiScreen

    /** Watches connectivity while the screen is started; added to the lifecycle on first use. */
    val networkObserver: NetworkObserver? by lazy { NetworkObserver(this, lifecycle).also { lifecycle.addObserver(it) } }

    /**
     * A tool screen's banner in [group] ([maxWidth] wide at most): none for premium users or with
     * ads off (onHideOrShow(false)), else the ads manager's banner for [location].
     */
    fun showOrHideBanner(group: ViewGroup?, maxWidth: Int, location: String?, onHideOrShow: (Boolean) -> Unit) {
        val container = group ?: return
        if (MainApplication.instance.shouldSkipAds()) onHideOrShow(false)
        else MainApplication.instance.adsManager().showBanner(container, onHideOrShow, location, null)
    }

    fun navController(): NavController? =
        (supportFragmentManager.findFragmentById(R.id.main_container) as? NavHostFragment)?.navController

    override fun setupView(savedInstanceState: Bundle?) {
        super.setupView(savedInstanceState)
        binding.drawerLayout.addDrawerListener(SidebarDrawerListener(binding, Ref.FloatRef(), 0f, this))
        navController()?.addOnDestinationChangedListener(DestinationChangedListener(this))
        supportFragmentManager.setFragmentResultListener(NAV_AND_BANNER_REQUEST_KEY, this, FragmentResultHandler(this))
        // Memory pressure while started goes to ActivityEventHandler (kind 0), which cleans up.
        lifecycle.addObserver(MemoryMonitor(this, ActivityEventHandler(this)))
        // A link the splash forwarded opens its feature once the graph is ready.
        val path = intent?.getStringExtra(EXTRA_DEFERRED_DEEPLINK_PATH)
            ?: intent?.data?.let { DeeplinkUtils.getDeeplinkPath(it) }
        if (!path.isNullOrEmpty()) {
            onDeepLinkConsumed(path, intent?.getStringExtra(EXTRA_DL_TYPE) ?: "direct", false)
        }
    }

    override fun getBackPressAction(): (() -> Unit) = { backPressed() }

    /** Closes the sidebar if open, else goes back in the graph, else leaves the app. */
    fun backPressed() {
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawer(GravityCompat.START)
        } else if (navController()?.popBackStack() != true) {
            finish()
        }
    }

    fun openMenu() {
        binding.drawerLayout.openDrawer(GravityCompat.START)
    }

    /** Closes the sidebar, then runs [action] (the sidebar's upgrade card). */
    fun runAction(action: () -> Any) = onSidebarAction { action() }

    /** Closes the sidebar, then runs the chosen entry's action. */
    fun onSidebarAction(action: Runnable) {
        binding.drawerLayout.closeDrawer(GravityCompat.START)
        action.run()
    }

    fun openAiDetector() {
        navController()?.navigate(R.id.aidetector_graph)
    }

    fun openHumanizer() {
        navController()?.navigate(R.id.humanizer_graph)
    }

    /** Opens the screen an in-app link names (a destination id name in the graph), else the home feature it names. */
    fun onDeepLinkConsumed(path: String, dlType: String, timedOut: Boolean) {
        val id = resources.getIdentifier(path, "id", packageName)
        val controller = navController() ?: return
        if (id != 0 && controller.graph.findNode(id) != null) {
            controller.navigate(id)
        } else {
            // Once home is shown: its feature for paraphrase, grammar, email, the sidebar's screens
            // for ai_detector and humanizer; other paths stay home.
            window.decorView.post {
                val home = supportFragmentManager.findFragmentById(R.id.main_container)?.childFragmentManager?.fragments?.firstOrNull { it is FeatureHomeFragment } as? FeatureHomeFragment
                when (path) {
                    "paraphrase" -> home?.viewModel?.switchEndpoint(Endpoint.REPHRASE, false)
                    "grammar" -> home?.viewModel?.switchEndpoint(Endpoint.GRAMMAR, false)
                    "email" -> home?.onEmailTab()
                    "ai_detector" -> openAiDetector()
                    "humanizer" -> openHumanizer()
                }
            }
        }
    }

    fun handleError(e: Exception) {
        consentFormShowing = false
        e.printStackTrace()
    }

    override fun onAdsStateChanged(isPremium: Boolean) {
        binding.adsContainer.visibility = if (isPremium) android.view.View.GONE else android.view.View.VISIBLE
    }

    override fun onResume() {
        super.onResume()
        paused = false
    }

    override fun onPause() {
        paused = true
        super.onPause()
    }

    companion object {
        /** The request a screen sends to hide (true under the bundle key) or show the bottom banner. */
        const val NAV_AND_BANNER_REQUEST_KEY = "SHOW_HIDE_NAV_AND_BANNER_TO_PARENT_ACT_PREVIEW_KEYBOARD_REQUEST_KEY"
        const val NAV_AND_BANNER_BUNDLE_KEY = "SHOW_HIDE_NAV_AND_BANNER_TO_PARENT_ACT_PREVIEW_KEYBOARD_BUNDLE_KEY"
        const val EXTRA_DL_TYPE = "EXTRA_DL_TYPE"
        const val EXTRA_DEFERRED_DEEPLINK_PATH = "EXTRA_DEFERRED_DEEPLINK_PATH"
    }
}
