/*
 * Runs a paged onboarding flow on a ViewPager2, where each page selection updates the title,
 * description, dot indicators and an analytics event, and a tap on the action view after the last
 * page finishes the activity with RESULT_OK. During setup it reads remote onboarding config to
 * decide whether to load a full-screen native ad and whether to show a banner. A loaded native ad
 * is bound into a view inflated from a stub and removed by destroyAds after a fixed delay. The ad
 * loading callback, destroyAds and onDestroy share cachedNativeAd and pendingSink, so each of them
 * can release the ad or cancel its pending removal.
 */
package ai.fenribex.grammargpt.feature.onboarding

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.remoteconfig.model.OnboardingPack
import ai.fenribex.grammargpt.core.ui.base.BaseActivity
import ai.fenribex.grammargpt.core.ui.view.CustomFullScreenNativeAds
import ai.fenribex.grammargpt.databinding.ActivityOnboarding2Binding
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
import unnamed.AdsProvider
import unnamed.AnalyticsEvent
import unnamed.loadNativeAd
import unnamed.trackEvent
import unnamed.FragmentItemAdapter
import unnamed.OnboardingPage
import unnamed.OnboardingPages
import unnamed.RemoteConfigs
import unnamed.ViewUtils

class Onboarding2Activity :
    BaseActivity<ActivityOnboarding2Binding>(ActivityOnboarding2Binding::class.java) {

    private var isBannerShown: Boolean = false
    /**
     * Set when the native ad callback delivers an ad.
     */
    private var isAdsLoaded: Boolean = false
    private var cachedNativeAd: NativeAd? = null
    /**
     * Holds the coroutine that shows the native ad and later removes it, so destroyAds can cancel
     * that coroutine.
     */
    private var pendingSink: Job? = null

    private object Analytics {
        const val EVENT_ON_BOARDING = "onboarding"
        const val EVENT_COMPLETE_ONBOARDING = "complete_onboarding"
        const val PARAM_SCREEN = "screen"
    }

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // getOrNull ignores any position outside the page list, so a page count that differs
            // from the adapter's does nothing instead of throwing.
            OnboardingPages.pages.getOrNull(position)?.let { onPage(it) }
        }
    }

    /**
     * The native ad load starts before the pager is built, so the remote config read and the ad
     * request overlap with view setup.
     */
    override fun setupView(savedInstanceState: Bundle?) {
        super.setupView(savedInstanceState)

        loadNativeAds()

        with(binding) {
            window.statusBarColor = getColor(R.color.bg_onboarding2)

            // The adapter builds one fragment per page from that page's resourceId.
            val adapter =
                FragmentItemAdapter(
                    this@Onboarding2Activity,
                    OnboardingPages.pages,
                    { _, page -> Onboarding2PageFragment.newInstance(page.resourceId) }
                )

            pager.adapter = adapter
            pager.registerOnPageChangeCallback(pageChangeCallback)
            viewAction.txtTitle.setText(R.string.continue_str)
            viewAction.txtTitle.gravity = Gravity.CENTER
            viewAction.viewBackground.setBackgroundResource(R.drawable.bg_ultramarine_blue_corners_8)
            viewAction.imgClose.visibility = View.GONE
            // Advances to the next page, or completes the onboarding on the last one
            viewAction.root.setOnClickListener {
                // With four pages and the pager on item 3, nextItem is 4, which is not below 4, so
                // the completion branch runs.
                val nextItem = pager.currentItem + 1
                if (nextItem < OnboardingPages.pages.size) {
                    pager.setCurrentItem(nextItem, true)
                } else {
                    // Any exception from the analytics call is swallowed, so the activity still
                    // finishes. The result is set on the main thread only if the activity is not
                    // already finishing or destroyed, because an earlier tap may have finished it
                    // during the IO step.
                    lifecycleScope.launch(Dispatchers.IO) {
                        try {
                            trackEvent(
                                AnalyticsEvent(Analytics.EVENT_COMPLETE_ONBOARDING, emptyMap())
                            )
                        } catch (e: Exception) {
                            // Do nothing
                        }
                        withContext(Dispatchers.Main) {
                            if (!isFinishing && !isDestroyed) {
                                setResult(RESULT_OK)
                                finish()
                            }
                        }
                    }
                }
            }
        }

        displayBannerAds()
    }

    private fun loadNativeAds() {
        lifecycleScope.launch(Dispatchers.Main) {
            val isNativeAdsDisabled =
                withContext(Dispatchers.IO) {
                    // Only an explicit false disables the ad: a missing config or a null flag
                    // yields false here, so the ad still loads.
                    RemoteConfigs.getOnboardingConfig(OnboardingPack.PACK3)?.isShowNativeAds == false
                }
            if (isNativeAdsDisabled) {
                val adsView = binding.root.findViewById<View>(R.id.full_screen_native_ads)
                // The ?.let covers the case where no view with this id exists yet.
                adsView?.let { ViewUtils.hideView(it) }
                return@launch
            }
            val fullScreenNativeId =
                withContext(Dispatchers.IO) {
                    // Takes the full-screen native id from the first ads entry; a null id is
                    // passed to the loader unchanged.
                    RemoteConfigs.adsConfig?.ads?.firstOrNull()?.getFullScreenNativeId()
                }
            // When no ads manager is available, no ad is requested and the stub is never inflated.
            AdsProvider.adsManager()?.let { adsManager ->
                val options =
                    NativeAdOptions
                        .Builder()
                        .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                        .build()
                adsManager.loadNativeAd(
                    this@Onboarding2Activity,
                    "Onboarding",
                    fullScreenNativeId,
                    options
                ) { nativeAd ->
                    cachedNativeAd = nativeAd
                    isAdsLoaded = true
                    showNativeAdsWithTimeout(nativeAd)
                }
            }
        }
    }

    private fun displayBannerAds() {
        lifecycleScope.launch {
            val isDisplayBannerAds =
                withContext(Dispatchers.IO) {
                    // Unlike the native ad check, a missing config or flag here counts as false,
                    // so the banner is hidden by default.
                    RemoteConfigs.getOnboardingConfig(OnboardingPack.PACK3)?.isShowBannerAds ?: false
                }
            val adsContainer = binding.adsContainer
            if (isDisplayBannerAds.not()) {
                ViewUtils.hideView(adsContainer)
                return@launch
            }

            // The success callback sets isBannerShown.
            AdsProvider.adsManager()?.showBanner(adsContainer, { isBannerShown = true }, null, null)
        }
    }

    /**
     * Ads state changes do not alter this screen.
     */
    override fun onAdsStateChanged(isEnabled: Boolean) {
    }

    override fun onDestroy() {
        // Releases the ad if the activity is destroyed before the timed removal runs.
        cachedNativeAd?.destroy()
        cachedNativeAd = null
        super.onDestroy()
    }

    /**
     * The back press removes the whole task and sets no RESULT_OK, unlike the completion path.
     */
    override fun getBackPressAction(): (() -> Unit)? =
        {
            finishAndRemoveTask()
        }

    /**
     * Cancels the pending show-and-remove coroutine, hides and destroys the ad view and the ad,
     * and restores the onboarding status bar colour that showNativeAdsWithTimeout replaced with
     * black.
     */
    private fun destroyAds() {
        pendingSink?.cancel(null)
        pendingSink = null
        val adsView: CustomFullScreenNativeAds? =
            binding.root.findViewById(R.id.full_screen_native_ads)
        adsView?.let { ViewUtils.hideView(it) }
        adsView?.binding?.nativeAdView?.destroy()
        cachedNativeAd?.destroy()
        cachedNativeAd = null
        window.statusBarColor = getColor(R.color.bg_onboarding2)
    }

    /**
     * Updates the UI and analytics when a new onboarding page is selected.
     *
     * Functionality:
     * - Updates the title, description, and dot indicators for the current onboarding page;
     * - Tracks analytics for onboarding progress.
     */
    fun onPage(page: OnboardingPage) {
        lifecycleScope.launch {
            with(binding) {
                title.setText(page.title)
                description.setText(page.content)

                // The screen parameter is one-based: the second page sends "2". A page that is not
                // in the list gives index -1, which sends "0" and selects no dot.
                val index = OnboardingPages.pages.indexOf(page)
                withContext(Dispatchers.IO) {
                    trackEvent(
                        AnalyticsEvent(
                            Analytics.EVENT_ON_BOARDING,
                            mapOf(Analytics.PARAM_SCREEN to (index + 1).toString())
                        )
                    )
                }

                val dotViews =
                    listOf(dot1, dot2, dot3, dot4)
                dotViews.forEachIndexed { i, view ->
                    val drawableRes =
                        if (index == i) {
                            R.drawable.ic_dot_selected_2
                        } else {
                            R.drawable.ic_dot_normal_2
                        }
                    view.setImageResource(drawableRes)
                }
            }
        }
    }

    private fun showNativeAdsWithTimeout(nativeAd: NativeAd) {
        pendingSink =
            lifecycleScope.launch {
                with(binding) {
                    window.statusBarColor = getColor(R.color.black)
                    val adsContainer: CustomFullScreenNativeAds? =
                        if (vsFullScreenNativeAds.parent != null) {
                            vsFullScreenNativeAds.inflate() as? CustomFullScreenNativeAds
                        } else {
                            root.findViewById(R.id.full_screen_native_ads)
                        }
                    if (adsContainer != null) {
                        // When the container reports through its listener, the ad is removed at
                        // once.
                        adsContainer.setListener { destroyAds() }
                        ViewUtils.showView(adsContainer)

                        // Map data from NativeAd to the view component
                        val store = nativeAd.store
                        val advertiser = nativeAd.advertiser
                        val headline = nativeAd.headline
                        val body = nativeAd.body
                        val callToAction = nativeAd.callToAction
                        val starRating = nativeAd.starRating
                        val icon = nativeAd.icon
                        val adBinding = adsContainer.binding
                        val adView = adBinding.nativeAdView
                        val callToActionView = adBinding.adCta
                        // Each asset view is registered with the NativeAdView so the Google Mobile
                        // Ads SDK can attribute clicks and impressions to those views.
                        adView.callToActionView = callToActionView
                        val headlineView = adBinding.adPrimaryHeadline
                        adView.headlineView = headlineView
                        adView.mediaView = adBinding.adMedia
                        val storeView = adBinding.adStore
                        adView.storeView = storeView
                        val advertiserView = adBinding.adAdvertiser
                        adView.advertiserView = advertiserView
                        val bodyView = adBinding.adBody
                        adView.bodyView = bodyView
                        val iconView = adBinding.adIcon
                        adView.iconView = iconView
                        // The headline view always stays visible, with an empty string when the ad
                        // has no headline. Every other optional asset is hidden when its value is
                        // null.
                        headlineView.text = headline ?: ""
                        if (callToAction != null) {
                            callToActionView.text = callToAction
                            callToActionView.visibility = View.VISIBLE
                        } else {
                            callToActionView.visibility = View.GONE
                        }
                        if (store != null) {
                            storeView.text = store
                            storeView.visibility = View.VISIBLE
                        } else {
                            storeView.visibility = View.GONE
                        }
                        val ratingView = adBinding.adRatingBar
                        if (starRating != null) {
                            ratingView.visibility = View.VISIBLE
                            ratingView.rating = starRating.toFloat()
                        } else {
                            ratingView.visibility = View.GONE
                        }
                        if (advertiser != null) {
                            advertiserView.visibility = View.VISIBLE
                            advertiserView.text = advertiser
                        } else {
                            advertiserView.visibility = View.GONE
                        }
                        if (icon != null) {
                            iconView.visibility = View.VISIBLE
                            iconView.setImageDrawable(icon.drawable)
                            adView.iconView = iconView
                        } else {
                            iconView.visibility = View.GONE
                        }
                        if (body != null) {
                            bodyView.visibility = View.VISIBLE
                            bodyView.text = body
                            adView.bodyView = bodyView
                        } else {
                            bodyView.visibility = View.GONE
                        }
                        // setNativeAd runs only after all asset views are registered and filled.
                        adView.setNativeAd(nativeAd)

                        // The close button only hides the container; the ad itself is destroyed
                        // later by destroyAds.
                        adBinding.icClose.setOnClickListener {
                            ViewUtils.hideView(adsContainer)
                        }
                        // The close button appears after the container's timeoutMillis, so it
                        // shows only if that value is below the 4000 ms removal delay.
                        adsContainer.postDelayed(
                            { ViewUtils.showView(adBinding.icClose) },
                            adsContainer.timeoutMillis
                        )
                    }
                }
                // The full-screen ad is removed after a fixed timeout
                delay(4000)
                destroyAds()
            }
    }
}
