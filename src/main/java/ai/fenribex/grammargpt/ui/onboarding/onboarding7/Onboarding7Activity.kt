/*
 * Runs a four-page onboarding in a ViewPager2 with swiping disabled, so pages change only through
 * onNextPage from the buttons. Each page selection stores currentPage and switches which bottom
 * buttons are visible. Moving past the last page or pressing skip calls onFinish, which flushes
 * analytics off the main thread and then returns RESULT_OK. Tracking reports the page index with
 * the persona and purpose that the pager adapter collects from its pages. Back presses are
 * swallowed.
 */
package ai.fenribex.grammargpt.ui.onboarding.onboarding7

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.bases.BaseActivity
import ai.fenribex.grammargpt.databinding.ActivityOnboarding7Binding
import ai.fenribex.grammargpt.ext.hide
import ai.fenribex.grammargpt.ext.show
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AnalyticsTracker
import unnamed.EdgeToEdgeHelper

class Onboarding7Activity :
    BaseActivity<ActivityOnboarding7Binding>(ActivityOnboarding7Binding::class.java) {

    private var pagerAdapter: Onboarding7PagerAdapter? = null
    private var currentPage: Int = 0
    /**
     * Set once by onFinish so later clicks or calls return early and finish runs at most once.
     */
    private var isFinishingOnboarding: Boolean = false

    private fun ob7Tracking(currentPage: Int) {
        AnalyticsTracker.trackPage(
            currentPage,
            pagerAdapter?.persona,
            pagerAdapter?.purpose
        )
    }

    private fun onFinish() {
        if (isFinishingOnboarding) return
        isFinishingOnboarding = true
        val binding = getViewbinding()
        // Disable all buttons to prevent multiple calls
        binding.action.isEnabled = false
        binding.actionSkip.isEnabled = false
        binding.actionContinueRight.isEnabled = false
        
        // A failed flush is ignored, so closing the screen never depends on analytics.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                AnalyticsTracker.flush()
            } catch (e: Exception) {
                // Continue even if flush fails
            }
            withContext(Dispatchers.Main) {
                // The activity may already be finishing or destroyed by the time the flush ends,
                // so it is not finished twice.
                if (!isFinishing && !isDestroyed) {
                    setResult(RESULT_OK)
                    finish()
                }
            }
        }
    }

    override fun hasPurchases(isPremium: Boolean) {}

    /**
     * Empty override: back presses do nothing during onboarding.
     */
    override fun onBackPressed() {}

    override fun setupView(savedInstanceState: Bundle?) {
        super.setupView(savedInstanceState)
        with(getViewbinding()) {
            EdgeToEdgeHelper.applyEdgeToEdge(this@Onboarding7Activity, root)
            viewPager.apply {
                isUserInputEnabled = false
                pagerAdapter = Onboarding7PagerAdapter(this@Onboarding7Activity).apply {
                    // The main action button reappears only when the fourth page reports true;
                    // updateBottomActionContainer hides it on that page.
                    onAnimationOnPage4End = {
                        if (it) action.show()
                    }
                }
                adapter = pagerAdapter
            }

            viewPager.registerOnPageChangeCallback(object :
                ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    currentPage = position
                    updateBottomActionContainer(currentPage)
                }
            })

            action.setOnClickListener {
                onNextPage()
            }

            actionSkip.setOnClickListener {
                onFinish()
            }

            actionContinueRight.setOnClickListener {
                onNextPage()
            }

            EdgeToEdgeHelper.setStatusBarColor(
                this@Onboarding7Activity,
                R.color.black
            )
        }
    }

    private fun onNextPage(){
        getViewbinding().apply {
            // Example: on page 3, nextPage is 4, which equals the page count, so onboarding ends
            // instead of moving the pager.
            var nextPage = currentPage + 1
            if (nextPage == 4) {
                onFinish()
            } else {
                viewPager.setCurrentItem(nextPage, false)
            }
            // Tracking runs 500 ms later, even when finishing, with the new index (4 after the
            // last page); by then the leaving page's onPause may have updated persona or purpose.
            Handler(Looper.getMainLooper()).postDelayed({
                ob7Tracking(nextPage)
            }, 500)
        }
    }

    /**
     * Position 0 shows only the action labelled start; 1 and 2 show the two-button row; 3 hides
     * both and relabels the action as continue for when the animation callback shows it.
     */
    private fun updateBottomActionContainer(position: Int) {
        val binding = getViewbinding()
        when(position){
            3 -> {
                binding.llActionTwoButtonContainer.hide()
                binding.action.apply {
                    text = context.getString(R.string.continue_str)
                    hide()
                }
            }
            2,1 -> {
                binding.llActionTwoButtonContainer.show()
                binding.action.hide()
            }
            0 -> {
                binding.llActionTwoButtonContainer.hide()
                binding.action.apply {
                    text = context.getString(R.string.start)
                    show()
                }
            }
        }

    }
}
