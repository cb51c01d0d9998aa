/*
 * Runs a four-page onboarding walkthrough in a ViewPager2 that only the buttons can move, and
 * closes with RESULT_OK after the last page. One page-change callback records currentPage and
 * swaps between the single primary button and the skip/continue pair. goToNextPage reads
 * currentPage, and index 4 goes to onFinish instead of the pager. onFinish logs a completion event
 * off the main thread and then finishes on the main thread.
 */
package ai.fenribex.grammargpt.feature.onboarding.onboarding7

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ui.base.BaseActivity
import ai.fenribex.grammargpt.databinding.ActivityOnboarding7Binding
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.Analytics
import unnamed.AnalyticsEvent
import unnamed.ComposeHostHelper
import unnamed.ViewUtils

class Onboarding7Activity :
    BaseActivity<ActivityOnboarding7Binding>(ActivityOnboarding7Binding::class.java) {
    var adapter: Onboarding7PagerAdapter? = null
    /**
     * Set on the first onFinish call and never reset, so any later finish request is ignored.
     */
    var finishRequested = false
    /**
     * Written both by onPageSelected and by the delayed post in goToNextPage.
     */
    var currentPage = FIRST_PAGE

    override fun onAdsStateChanged(isRemoved: Boolean) {
        // no-op
    }

    /**
     * Returns an empty lambda, so the back action handed to BaseActivity does nothing.
     */
    override fun getBackPressAction(): () -> Unit = {}

    override fun setupView(savedInstanceState: Bundle?) {
        super.setupView(savedInstanceState)

        ComposeHostHelper.applyInsets(binding.root, this)

        binding.pager.apply {
            // User cannot swipe to change pages
            isUserInputEnabled = false

            adapter =
                Onboarding7PagerAdapter(this@Onboarding7Activity).apply {
                    // The last page's button appears once its animation has ended.
                    onAnimationOnPage4End = { if (it) ViewUtils.show(binding.actionPrimary) }
                }.also { this@Onboarding7Activity.adapter = it }

            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    currentPage = position
                    // Page 0 shows the start button, pages 1 and 2 the skip/continue pair, page 3 neither.
                    when (position) {
                        0 -> {
                            ViewUtils.hide(binding.llActionTwoButtonContainer)
                            binding.actionPrimary.text = getString(R.string.start)
                            ViewUtils.show(binding.actionPrimary)
                        }
                        1, 2 -> {
                            ViewUtils.show(binding.llActionTwoButtonContainer)
                            ViewUtils.hide(binding.actionPrimary)
                        }
                        3 -> {
                            ViewUtils.hide(binding.llActionTwoButtonContainer)
                            binding.actionPrimary.text = getString(R.string.continue_str)
                            ViewUtils.hide(binding.actionPrimary)
                        }
                    }
                }
            })
        }

        // Button click listeners
        binding.actionPrimary.setOnClickListener {
            goToNextPage()
        }

        binding.actionSkip.setOnClickListener {
            onFinish()
        }

        binding.actionContinueRight.setOnClickListener {
            goToNextPage()
        }

        ComposeHostHelper.setStatusBarColor(this, R.color.black)
    }

    /**
     * From page 1 the next index is 2 and the pager jumps there without animation; from page 3 it
     * is 4, which has no page, so the activity finishes.
     */
    fun goToNextPage() {
        val nextPageIndex = currentPage + 1

        if (nextPageIndex == 4) {
            onFinish()
        } else {
            binding.pager.setCurrentItem(nextPageIndex, false)
        }

        // After 500 ms currentPage is set to the target again, so after the finish branch it reads
        // 4.
        Handler(Looper.getMainLooper()).postDelayed({ currentPage = nextPageIndex }, 500)
    }

    fun onFinish() {
        if (finishRequested) return

        // Prevent double clicks
        finishRequested = true
        binding.actionPrimary.isEnabled = false
        binding.actionSkip.isEnabled = false
        binding.actionContinueRight.isEnabled = false

        // Track onboarding completion
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                Analytics.trackEvent(AnalyticsEvent("complete_onboarding", emptyMap()))
            } catch (e: Exception) {
                // Analytics not critical - continue anyway
            }

            // Set result and finish
            withContext(Dispatchers.Main) {
                // The activity may already be closing when the coroutine resumes, so the result
                // and finish are applied only while it is still alive.
                if (!isFinishing && !isDestroyed) {
                    setResult(RESULT_OK)
                    finish()
                }
            }
        }
    }

    companion object {
        const val FIRST_PAGE = 0
    }
}
