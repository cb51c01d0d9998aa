/*
 * Shows a four-page onboarding pager whose header title, action text and dot indicator follow the
 * selected page. setupView builds pages from the night-mode state, installs the adapter via
 * setupPager and registers pageChangeCallback, which sends every selection to showPage. showPage
 * logs a screen event when the page changes and draws from the shared pages list. A theme change
 * rebuilds pages and the adapter and restores the page. onFinish runs finishOnboarding on an IO
 * coroutine.
 */
package ai.fenribex.grammargpt.feature.onboarding.onboarding8

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ui.base.BaseActivity
import ai.fenribex.grammargpt.databinding.ActivityOnboarding8Binding
import android.content.res.Configuration
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.Analytics
import unnamed.AnalyticsEvent
import unnamed.ComposeHostHelper
import unnamed.OnboardingPage

class Onboarding8Activity :
    BaseActivity<ActivityOnboarding8Binding>(ActivityOnboarding8Binding::class.java) {

    companion object {
        const val START_PAGE = 0

        /**
         * Four pages in a fixed order. Night mode swaps in the night raw resources for pages 1, 3
         * and 4, while page 2 keeps one drawable in both themes. Only page 1 uses the start label.
         */
        fun createPages(isNightMode: Boolean): List<OnboardingPage> = listOf(
            OnboardingPage(
                title = R.string.your_writing_perfected_in_your_hand,
                action = R.string.start,
                resId = if (isNightMode) R.raw.ob_81_night else R.raw.ob_81,
                0
            ),
            OnboardingPage(
                title = R.string.correct_grammar_spelling_instantly,
                action = R.string.continue_str,
                resId = R.drawable.ob8_page2,
                0
            ),
            OnboardingPage(
                title = R.string.rephrase_in_seconds,
                action = R.string.continue_str,
                resId = if (isNightMode) R.raw.ob_83_night else R.raw.ob_83,
                0
            ),
            OnboardingPage(
                title = R.string.get_writing_suggestion_in_anywhere,
                action = R.string.continue_str,
                resId = if (isNightMode) R.raw.ob_85_night else R.raw.ob_85,
                0
            )
        )
    }

    /**
     * Sends each pager selection to showPage.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) = showPage(position)
    }

    /** Set once the last page's button has started finishing, so it finishes only once. */
    @JvmField
    var finishStarted = false

    private var isInitialized = false
    /**
     * -1 means nothing is shown yet, so the first showPage call always logs; for example,
     * showPage(0) sends screen "1".
     */
    private var currentPage = -1
    /**
     * Null until setupView or onConfigurationChanged assigns it. While it is null, setupPager
     * builds a fallback list.
     */
    private var pages: List<OnboardingPage>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Handle back press
        // Back is consumed and does nothing during this onboarding.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            // Tied to this activity as lifecycle owner, so the empty handler takes back presses
            // while the activity is started.
            override fun handleOnBackPressed() {}
        })
    }

    override fun setupView(savedInstanceState: Bundle?) {
        super.setupView(savedInstanceState)
        // Determine if night mode is active
        val isNightMode = when {
            (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES -> true
            // Either the configuration or the app-wide default night mode counts as night. A
            // forced dark default therefore picks night artwork even when the configuration
            // reports day.
            AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES -> true
            else -> false
        }

        // Assigned before setupPager so the adapter receives this list, not the fallback.
        pages = createPages(isNightMode)

        with(binding) {
            ComposeHostHelper.applyInsets(root, this@Onboarding8Activity)
            ComposeHostHelper.setStatusBarColor(this@Onboarding8Activity, R.color.color_daynight_white)
            // Setup pager
            setupPager()
            viewPagerOnboarding8.registerOnPageChangeCallback(pageChangeCallback)

            // Setup dot indicator
            dotIndicator.totalDots = 4 // Total 4 pages
            dotIndicator.selectedColor =
                ContextCompat.getColor(dotIndicator.context, R.color.color_daynight_black)
            dotIndicator.unselectedColor =
                ContextCompat.getColor(dotIndicator.context, R.color.color_daynight_black30)
            // The first dot and the start label are set by hand, since setupView does not call
            // showPage.
            dotIndicator.setSelectedDot(0)

            // Set initial action text
            tvAction.setText(R.string.start)

            // Setup action button
            llAction.setOnClickListener(
                NextPageClickListener(this, this@Onboarding8Activity)
            )
        }

        ComposeHostHelper.setStatusBarColor(this, R.color.black)
    }

    override fun onAdsStateChanged(noAds: Boolean) {
    }

    /**
     * Only the night bit of the new configuration is read here. The default night mode is not
     * consulted, unlike in setupView.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Detect theme change
        val isNightMode =
            (newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

        // Recreate pages with new theme
        pages = createPages(isNightMode)

        // Update UI based on theme
        val windowBackgroundColor = ContextCompat.getColor(
            this,
            if (!isNightMode) R.color.white else R.color.black
        )
        // These day or night colors are set directly on the views, replacing whatever the layout
        // applied.
        val textColor = ContextCompat.getColor(
            this,
            if (!isNightMode) R.color.black_80 else R.color.white
        )

        with(binding) {
            tvHeaderTitle.setTextColor(textColor)
            llHeaderContentContainer.setBackgroundColor(windowBackgroundColor)
            viewPagerOnboarding8.setBackgroundColor(windowBackgroundColor)
            flActionContainer.setBackgroundColor(windowBackgroundColor)

            // Update dot indicator colors
            dotIndicator.selectedColor =
                ContextCompat.getColor(
                    this@Onboarding8Activity,
                    if (!isNightMode) R.color.black else R.color.white
                )
            dotIndicator.unselectedColor =
                ContextCompat.getColor(
                    this@Onboarding8Activity,
                    if (!isNightMode) R.color.black_30 else R.color.white_30
                )

            // Recreate adapter with new pages
            setupPager()

            // If in middle of pager, maintain page
            if (currentPage > 0) {
                // After the new adapter is set, pages past the first are selected again and
                // redrawn from the rebuilt list. At 0 or -1, nothing here refreshes the header or
                // dot.
                viewPagerOnboarding8.setCurrentItem(currentPage)
                showPage(currentPage)
            }
        }
    }

    /**
     * Builds a fresh Ob8PagerAdapter on each call, replacing the pager's adapter. The fallback
     * list is used only while pages is null. It applies the same either-or night test as setupView
     * but is not stored.
     */
    fun setupPager() {
        with(binding) {
            val adapter = Ob8PagerAdapter(
                this@Onboarding8Activity,
                pages ?: createPages(
                    (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES ||
                        AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES
                )
            )
            viewPagerOnboarding8.setAdapter(adapter)
        }
    }

    /**
     * Takes a zero-based position. Analytics and currentPage change only when the position
     * differs; for example, page 2 logs screen "3" once. A position outside pages, or a null list,
     * still logs and updates currentPage but leaves the views untouched.
     */
    fun showPage(page: Int) {
        // Track analytics
        if (currentPage != page) {
            Analytics.trackEvent(
                AnalyticsEvent(
                    "onboarding",
                    mapOf("screen" to (page + 1).toString())
                )
            )
            currentPage = page
        }

        with(binding) {
            pages?.getOrNull(page)?.let { onboardingPage ->
                tvHeaderTitle.setText(onboardingPage.title)
                tvAction.setText(onboardingPage.action)
                dotIndicator.setSelectedDot(page)
            }
        }
    }

    /** Finishes onboarding off the main thread (analytics first), then sets RESULT_OK. */
    fun onFinish() {
        // lifecycleScope cancels the coroutine when the activity is destroyed. finishOnboarding
        // moves to the main thread itself for setResult and finish.
        lifecycleScope.launch(Dispatchers.IO) { finishOnboarding() }
    }
}
