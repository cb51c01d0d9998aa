/*
 * Runs an onboarding pager over the items from OnboardingItemsProvider, refreshing the title,
 * description and four indicator dots on each page, and finishes with RESULT_OK when the continue
 * button is tapped on the last page. On setup it starts loading a full-screen native ad and
 * decides, from the PACK3 onboarding config, whether to show a banner. The loaded ad is kept in
 * nativeAd and shown at most once, when the pager reaches index 3. It then closes after
 * TIMEOUT_SHOW_NATIVE_ADS or through its close listener. Both paths go through closeNativeAds,
 * which cancels the timer and restores the status bar color. Back steps one page backward instead
 * of leaving.
 */
package ai.fenribex.grammargpt.ui.onboarding

import ai.fenribex.grammargpt.MainApplication
import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.bases.BaseActivity
import ai.fenribex.grammargpt.databinding.ActivityOnboarding2Binding
import ai.fenribex.grammargpt.ext.hide
import ai.fenribex.grammargpt.ext.show
import ai.fenribex.grammargpt.models.OnboardingItem
import ai.fenribex.grammargpt.models.OnboardingPack
import ai.fenribex.grammargpt.models.OnboardingPackHelper
import ai.fenribex.grammargpt.models.adsDefault
import ai.fenribex.grammargpt.views.CustomFullScreenNativeAds
import unnamed.AdapterItemConfigProvider
import unnamed.AnalyticsTracker
import unnamed.EdgeToEdgeHelper
import unnamed.FullScreenNativeAdsListener
import unnamed.OnboardingItemsProvider
import unnamed.ViewStubHelper
import unnamed.loadImage

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.View

import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2

import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class Onboarding2Activity : BaseActivity<ActivityOnboarding2Binding>(ActivityOnboarding2Binding::class.java) {
    companion object {
        /**
         * Milliseconds the full-screen native ad stays up before closeNativeAds runs
         * automatically, so 4000 means 4 seconds.
         */
        const val TIMEOUT_SHOW_NATIVE_ADS = 4000L
    }

    /**
     * Set asynchronously by the loadNativeAds callback and null until the ad arrives, so reaching
     * page index 3 before then shows nothing.
     */
    private var nativeAd: NativeAd? = null
    /**
     * Once true, throttleShowNativeAds never shows the ad again, even if the user swipes back to
     * page 3.
     */
    private var hasShownNativeAd = false

    // Guard against multiple taps on the final CTA that could finish twice
    private var isFinishingOnboarding: Boolean = false
    /**
     * Holds the show-then-auto-close coroutine so a manual close can cancel the pending automatic
     * close.
     */
    private var nativeAdsTimeoutJob: Job? = null

    /**
     * A getter, so each access calls OnboardingItemsProvider.items() again; onPage looks up the
     * page index with indexOf against this array.
     */
    private val listOnboardingItem: Array<OnboardingItem>
        get() = OnboardingItemsProvider.items()

    private val onPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // Index 3 is the fourth page; the ad check runs before that page's texts are updated.
            if (position == 3) {
                throttleShowNativeAds()
            }

            super.onPageSelected(position)
            // getOrNull skips positions with no matching item instead of throwing.
            listOnboardingItem.getOrNull(position)?.let {
                onPage(it)
            }
        }
    }

    override fun setupView(savedInstanceState: Bundle?) {
        super.setupView(savedInstanceState)

        // Called before the adapter is set, so loading runs while the user reads the earlier
        // pages.
        loadNativeAds()

        viewbinding.apply {
            // Apply edge-to-edge helper
            EdgeToEdgeHelper.applyWindowInsets(this@Onboarding2Activity, this.root)
            EdgeToEdgeHelper.setStatusBarColor(this@Onboarding2Activity, R.color.bg_onboarding2)

            viewPager.adapter = ScreenSlidePagerAdapter(this@Onboarding2Activity, listOnboardingItem, ScreenSlidePagerType.ONBOARDING2)
            viewPager.registerOnPageChangeCallback(onPageChangeCallback)

            viewAction.txtTitle.setText(R.string.continue_str)
            viewAction.txtTitle.gravity = Gravity.CENTER
            viewAction.viewBackground.setBackgroundResource(R.drawable.bg_ultramarine_blue_corners_8)
            viewAction.imgClose.visibility = View.GONE
            viewAction.root.setOnClickListener {
                // With four items, a tap on index 3 gives nextPosition 4, which equals size, so
                // the screen finishes; a tap on index 1 moves to index 2.
                val nextPosition = viewPager.currentItem + 1
                if (nextPosition == listOnboardingItem.size) {
                    // Debounce final finish action to avoid finishing twice
                    if (isFinishingOnboarding) return@setOnClickListener
                    isFinishingOnboarding = true
                    // Disable further taps early
                    viewAction.root.isEnabled = false

                    // Run completion work in background then finish on main
                    lifecycleScope.launch(Dispatchers.IO) {
                        // Analytics failures are swallowed so the activity still finishes.
                        try {
                            AnalyticsTracker.logOnboardingFinished()
                        } catch (e: Exception) {}

                        withContext(Dispatchers.Main) {
                            // Avoid finishing if activity is already finishing or destroyed
                            if (isFinishing || isDestroyed) return@withContext
                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                    }
                } else {
                    viewPager.setCurrentItem(nextPosition, true)
                }
            }

            displayBannerAds()
        }
    }

    private fun displayBannerAds() {
        // Launched on lifecycleScope, so the config read happens on IO and view changes happen
        // back on the main thread.
        lifecycleScope.launch {
            val isDisplayBannerAds = withContext(Dispatchers.IO) {
                val onboardingExtConfig = OnboardingPackHelper.getOnboardingExtConfig(OnboardingPack.PACK3)
                // A missing config counts as "no banner", so the container is hidden.
                onboardingExtConfig?.isShowBannerAds ?: false
            }

            if (isDisplayBannerAds.not()) {
                viewbinding.adsContainer.hide()
                return@launch
            }

            // If MainApplication.instance() returns null, the container keeps its current
            // visibility; on a failed load INVISIBLE keeps its space in the layout.
            MainApplication.instance()?.let { mainApplication ->
                mainApplication.showBannerAds(viewbinding.adsContainer) { isLoaded ->
                    viewbinding.adsContainer.visibility =
                        if (isLoaded) View.VISIBLE else View.INVISIBLE
                }
            }
        }
    }

    private fun loadNativeAds() {
        lifecycleScope.launch(Dispatchers.Main) {
            val isUnableToShowNativeAds = withContext(Dispatchers.IO) {
                val onboardingExtConfig = OnboardingPackHelper.getOnboardingExtConfig(OnboardingPack.PACK3)
                // Only an explicit false blocks loading; a null config still loads, though
                // validToShowNativeAds later treats null as disabled.
                onboardingExtConfig?.isShowNativeAds == false
            }

            if (isUnableToShowNativeAds) {
                // Finds the view only if the stub was already inflated; otherwise the lookup is
                // null and nothing happens.
                viewbinding.root.findViewById<View>(R.id.full_screen_native_ads)?.hide()
                return@launch
            }

            val adUnitId = withContext(Dispatchers.IO) {
                val configs = AdapterItemConfigProvider.getAdsConfigs()
                // Null when the configs or adsDefault are missing; passed to loadNativeAds as it
                // is.
                configs?.adsDefault?.fullScreenNativeId
            }

            MainApplication.instance()?.let { app ->
                val adsOptions = NativeAdOptions.Builder()
                    .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                    .build()
                app.loadNativeAds(
                    this@Onboarding2Activity,
                    "Onboarding",
                    adUnitId,
                    adsOptions,
                ) {
                    // The callback only stores the ad; showing waits until page index 3 is
                    // selected.
                    nativeAd = it
                }
            }
        }
    }

    private fun onPage(onboardingItem: OnboardingItem) {
        viewbinding.apply {
            lifecycleScope.launch(Dispatchers.Main) {
                txtTitle.setText(onboardingItem.textDescriptionId)
                txtDescription.setText(onboardingItem.textSubTitle)
                // indexOf gives -1 for an item not in the array, which logs page 0 and selects no
                // dot; otherwise the log is 1-based, so index 0 logs page 1.
                val index = listOnboardingItem.indexOf(onboardingItem)
                withContext(Dispatchers.IO) {
                    AnalyticsTracker.logOnboardingPage(index + 1)
                }
                // Only four dots exist, so an index above 3 leaves every dot unselected.
                val dots = mapOf(
                    0 to viewDot1,
                    1 to viewDot2,
                    2 to viewDot3,
                    3 to viewDot4,
                )
                dots.entries.forEach { entry ->
                    val drawableId: Int =
                        if (index == entry.key) R.drawable.ic_dot_selected_2 else R.drawable.ic_dot_normal_2
                    entry.value.loadImage(drawableId)
                }
            }
        }
    }

    private fun showNativeAds(nativeAd: NativeAd) {
        // Set system status bar color to black
        EdgeToEdgeHelper.setStatusBarColor(this, R.color.black)

        val fullScreenNativeAds =
            if (viewbinding.vsFullScreenNativeAds.parent != null) {
                ViewStubHelper.inflate(viewbinding.vsFullScreenNativeAds) as? CustomFullScreenNativeAds
            } else {
                viewbinding.root.findViewById<CustomFullScreenNativeAds>(R.id.full_screen_native_ads)
            }

        fullScreenNativeAds?.apply {
            setListener(
                object : FullScreenNativeAdsListener {
                    override fun onClose() {
                        // The close button takes the same path as the timeout, so the timer is
                        // cancelled and the status bar reset.
                        closeNativeAds()
                    }
                },
            )
            show()
            bind(nativeAd)
        }
    }

    private fun closeNativeAds() {
        // Cancel any pending scheduled close if user closes manually
        nativeAdsTimeoutJob?.cancel()
        nativeAdsTimeoutJob = null

        viewbinding.root.findViewById<CustomFullScreenNativeAds>(R.id.full_screen_native_ads)?.apply {
            hide()
            clear()
        }

        // Reset system status bar color when removing ads
        EdgeToEdgeHelper.setStatusBarColor(this, R.color.bg_onboarding2)
    }

    /**
     * Runs on the main dispatcher of lifecycleScope; the delay ends early if the activity is
     * destroyed or the job is cancelled by a manual close.
     */
    private fun showNativeAdsWithTimeout(nativeAd: NativeAd) {
        nativeAdsTimeoutJob =
            lifecycleScope.launch {
                showNativeAds(nativeAd)
                delay(TIMEOUT_SHOW_NATIVE_ADS)
                closeNativeAds()
            }
    }

    private fun validToShowNativeAds(): Boolean {
        val nativeAd = this.nativeAd ?: return false

        // Check if native ad has valid headline
        if (nativeAd.headline.isNullOrEmpty()) {
            return false
        }

        // Check if PACK3 has native ads enabled in config
        val onboardingExtConfig = OnboardingPackHelper.getOnboardingExtConfig(OnboardingPack.PACK3)
        val showNativeAds = onboardingExtConfig?.isShowNativeAds ?: false

        return showNativeAds
    }

    private fun throttleShowNativeAds() {
        if (!hasShownNativeAd && validToShowNativeAds()) {
            // Set before showing so repeated selections of page 3 are ignored.
            hasShownNativeAd = true
            nativeAd?.let {
                showNativeAdsWithTimeout(it)
            }
        }
    }

    /**
     * Does not call super, so on page 0 the back press has no effect and the activity stays open.
     */
    override fun onBackPressed() {
        viewbinding.apply {
            if (viewPager.currentItem != 0) {
                viewPager.setCurrentItem(viewPager.currentItem - 1, true)
            }
        }
    }

    /**
     * Left empty, so purchase state does not change this screen.
     */
    override fun hasPurchases(isPremium: Boolean) {
    }
}
