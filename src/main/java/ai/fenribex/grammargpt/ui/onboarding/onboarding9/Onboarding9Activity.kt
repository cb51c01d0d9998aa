/*
 * Runs a paged onboarding screen. ViewPager2 shows the illustrations, and onPage keeps the title
 * and dot indicator in step with the selected page through the page-change callback. setupView
 * must register the adapter and callback before it calls onPage(0) to show the first page. The
 * Continue button scrolls to the next page. On the last page it logs completion on an IO
 * coroutine, then returns to the main thread to set RESULT_OK and finish. currentPosition stops
 * the same page from being logged twice in a row, and isFinishingOnboarding stops the finish path
 * from running twice.
 */
package ai.fenribex.grammargpt.ui.onboarding.onboarding9

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.bases.BaseActivity
import ai.fenribex.grammargpt.databinding.ActivityOnboarding9Binding
import ai.fenribex.grammargpt.ext.getContextColor
import ai.fenribex.grammargpt.models.OnboardingItem
import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AnalyticsTracker
import unnamed.applySystemBarInsets
import unnamed.setSystemBarsColor

class Onboarding9Activity :
    BaseActivity<ActivityOnboarding9Binding>(ActivityOnboarding9Binding::class.java) {
    /**
     * Built while the activity is constructed, so the list exists before setupView uses it. It
     * always holds five items.
     */
    private var onboardingList: List<OnboardingItem> = initOnboardingList()
    /**
     * Starts at -1, so the first onPage(0) call always counts as a change and gets logged.
     */
    private var currentPosition: Int = -1
    /**
     * Set once the finish path starts, so extra taps during the async logging do nothing.
     */
    private var isFinishingOnboarding = false
    /**
     * ViewPager2 calls onPageSelected for user swipes and for setCurrentItem calls alike, so every
     * page change goes through onPage.
     */
    private val onPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            onPage(position)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops the pager from calling onPage on this activity after it has been
        // destroyed.
        viewbinding.vpOnboarding9.unregisterOnPageChangeCallback(onPageChangeCallback)
    }

    override fun setupView(savedInstanceState: Bundle?) {
        super.setupView(savedInstanceState)
        // edge to edge
        applySystemBarInsets(viewbinding.root)
        setSystemBarsColor(R.color.bg_onboarding2)
        // data
        initPagerAdapter()
        initDotIndicator(selectedPosition = 0)
        // Shows page 0's title and dot straight away. If the pager also reports page 0, the
        // currentPosition check means it is logged only once.
        onPage(0)

        // controller
        setupActionView()
    }

    /**
     * This screen does nothing with the purchase state.
     */
    override fun hasPurchases(isPremium: Boolean) = Unit

    private fun initOnboardingList(): List<OnboardingItem> {
        val listOnboardingItem = mutableListOf<OnboardingItem>()
        // First banner
        listOnboardingItem.add(
            OnboardingItem(
                R.string.say_goodbye_to_grammatical_errors_boring_paraphrasing,
                R.string.continue_str, // Button text
                R.drawable.banner_ob9_first, // Illustration
                0
            )
        )

// Second banner
        listOnboardingItem.add(
            OnboardingItem(
                R.string.grammar_correction_explanation_in_one_tap,
                R.string.continue_str, // Button text
                R.drawable.banner_on9_second, // Illustration
                0
            )
        )

// Third banner
        listOnboardingItem.add(
            OnboardingItem(
                R.string.paraphrasing_to_ensure_delivery_clarity_structure,
                R.string.continue_str, // Button text
                R.drawable.banner_ob9_third, // Illustration
                0
            )
        )

// Fourth banner
        listOnboardingItem.add(
            OnboardingItem(
                R.string.level_up_your_game,
                R.string.continue_str, // Button text
                R.drawable.banner_ob9_fourth, // Illustration
                0
            )
        )

// Last banner
        listOnboardingItem.add(
            OnboardingItem(
                R.string.chosen_by_1m_users,
                R.string.continue_str, // Button text
                R.drawable.banner_ob9_last, // Illustration
                0
            )
        )


        return listOnboardingItem
    }


    private fun initPagerAdapter() {
        // adapter
        with(viewbinding.vpOnboarding9) {
            adapter =
                Ob9PagerAdapter(this@Onboarding9Activity, onboardingList)
            registerOnPageChangeCallback(onPageChangeCallback)
        }
    }

    private fun onPage(position: Int) {
        if (currentPosition != position) {
            // Analytics pages count from 1, so position 0 is logged as page 1.
            AnalyticsTracker.logOnboardingPage(position + 1)
            currentPosition = position
        }
        // For a position outside the list, the title and dots are left unchanged, but the page is
        // still logged above.
        onboardingList.getOrNull(position)?.let {
            viewbinding.tvOnboardingTitle.setText(it.textDescriptionId)
            viewbinding.dotIndicatorView.setSelectedDot(position)
        }
    }

    private fun initDotIndicator(selectedPosition: Int) {
        viewbinding.dotIndicatorView.run {
            // One dot per onboarding item, so five dots.
            this.setTotalDots(onboardingList.size)
            this.setSelectedColor(context.getContextColor(R.color.white))
            this.setUnselectedColor(context.getContextColor(R.color.black_30))
            this.setSelectedDot(selectedPosition)
        }
    }

    private fun setupActionView() {
        val tvAction = viewbinding.tvAction
        val viewPager = viewbinding.vpOnboarding9
        tvAction.setText(R.string.continue_str)
        tvAction.setOnClickListener {
            // On the last page, currentItem is 4, so nextIndex is 5, which equals the list size
            // and starts the finish path. On any earlier page the pager moves to nextIndex
            // instead.
            val nextIndex = viewPager.currentItem + 1
            if (nextIndex == onboardingList.size) {
                if (isFinishingOnboarding) return@setOnClickListener
                isFinishingOnboarding = true
                // The button is disabled so it cannot be tapped again while the coroutine runs.
                tvAction.isEnabled = false
                lifecycleScope.launch(Dispatchers.IO) {
                    // If logging throws, the exception is ignored, so the activity still closes.
                    try {
                        AnalyticsTracker.logOnboardingFinished()
                    } catch (e: Exception) {
                    }
                    // Activity calls must run on the main thread. The check skips them if the
                    // activity was finished or destroyed while logging was running.
                    withContext(Dispatchers.Main) {
                        if (!isFinishing && !isDestroyed) {
                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                    }
                }
                return@setOnClickListener
            }
            // A smooth scroll fires onPageSelected, and onPage then updates the title, the dots
            // and analytics.
            viewPager.setCurrentItem(nextIndex, true)
        }
    }
}
