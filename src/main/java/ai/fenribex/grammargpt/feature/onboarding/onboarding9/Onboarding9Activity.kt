/*
 * Shows a fixed five-page onboarding pager with a dot indicator and one action button. setupView
 * wires things in order: setupPager installs the adapter and the page callback, and
 * setupDotIndicator sizes the dots from pages. Next, showPage(0) draws the first page and logs it,
 * and setupActionButton attaches the next-or-finish listener. Every selection then flows through
 * pageChangeCallback to showPage, which logs changed pages and updates the title and dot.
 * onDestroy unregisters the callback, and onFinish runs finishOnboarding on an IO coroutine.
 */
package ai.fenribex.grammargpt.feature.onboarding.onboarding9

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ui.base.BaseActivity
import ai.fenribex.grammargpt.databinding.ActivityOnboarding9Binding
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.Analytics
import unnamed.AnalyticsEvent
import unnamed.ComposeHostHelper
import unnamed.OnboardingPage

class Onboarding9Activity :
    BaseActivity<ActivityOnboarding9Binding>(ActivityOnboarding9Binding::class.java) {

    companion object {
        const val START_PAGE = 0
    }

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) = showPage(position)
    }

    /** Set once the last page's button has started finishing, so it finishes only once. */
    @JvmField
    var finishStarted = false

    private var isInitialized = false

    /**
     * The same five pages serve both themes. The list's size sets the dot count and the valid
     * range for showPage.
     */
    @JvmField
    val pages = listOf(
        OnboardingPage(
            title = R.string.say_goodbye_to_grammatical_errors_boring_paraphrasing,
            action = R.string.continue_str,
            resId = R.drawable.banner_ob9_first,
            0
        ),
        OnboardingPage(
            title = R.string.grammar_correction_explanation_in_one_tap,
            action = R.string.continue_str,
            resId = R.drawable.banner_on9_second,
            0
        ),
        OnboardingPage(
            title = R.string.paraphrasing_to_ensure_delivery_clarity_structure,
            action = R.string.continue_str,
            resId = R.drawable.banner_ob9_third,
            0
        ),
        OnboardingPage(
            title = R.string.level_up_your_game,
            action = R.string.continue_str,
            resId = R.drawable.banner_ob9_fourth,
            0
        ),
        OnboardingPage(
            title = R.string.chosen_by_1m_users,
            action = R.string.continue_str,
            resId = R.drawable.banner_ob9_last,
            0
        )
    )

    /**
     * -1 before the first page, so showPage(0) in setupView logs screen "1". If the pager also
     * reports page 0, the equal value stops a second event.
     */
    private var currentPage = -1

    override fun setupView(savedInstanceState: Bundle?) {
        super.setupView(savedInstanceState)

        with(binding) {
            ComposeHostHelper.applyInsets(root, this@Onboarding9Activity)
            ComposeHostHelper.setStatusBarColor(this@Onboarding9Activity, R.color.bg_onboarding2)
        }

        setupPager()
        setupDotIndicator()
        showPage(0)
        setupActionButton()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Remove page change callback
        binding.vpOnboarding9.unregisterOnPageChangeCallback(pageChangeCallback)
    }

    override fun onAdsStateChanged(noAds: Boolean) {
        // Do nothing
    }

    private fun setupPager() {
        with(binding) {
            val adapter = Ob9PagerAdapter(this@Onboarding9Activity, pages)
            vpOnboarding9.setAdapter(adapter)
            // Registered here, so the callback is in place before showPage(0) runs; onDestroy
            // removes it.
            vpOnboarding9.registerOnPageChangeCallback(pageChangeCallback)
        }
    }

    private fun setupDotIndicator() {
        with(binding.dotIndicatorView) {
            // Five dots, one per page.
            totalDots = pages.size
            selectedColor = ContextCompat.getColor(this.context, R.color.white)
            unselectedColor = ContextCompat.getColor(this.context, R.color.black_30)
            setSelectedDot(0)
        }
    }

    private fun setupActionButton() {
        val viewPager = binding.vpOnboarding9
        val actionButton = binding.tvAction
        actionButton.setText(R.string.continue_str)
        val clickListener = NextOrFinishClickListener(viewPager, this@Onboarding9Activity, actionButton)
        actionButton.setOnClickListener(clickListener)
    }

    /**
     * Updates only the title and the dot; the action text stays the continue label set in
     * setupActionButton. A position outside 0..4 still logs and updates currentPage but changes no
     * view.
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

        pages.getOrNull(page)?.let {
            binding.tvOnboardingTitle.setText(it.title)
            binding.dotIndicatorView.setSelectedDot(page)
        }
    }

    /** Finishes onboarding off the main thread (analytics first), then sets RESULT_OK. */
    fun onFinish() {
        // The coroutine is cancelled with the activity's lifecycle. The switch to the main thread
        // for finish happens inside finishOnboarding.
        lifecycleScope.launch(Dispatchers.IO) { finishOnboarding() }
    }
}
