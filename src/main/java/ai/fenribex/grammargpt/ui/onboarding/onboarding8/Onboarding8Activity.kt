/*
 * Runs a four-page onboarding pager with a header title, an action button and a dot indicator that
 * follow the selected page. setupView builds the page list for the current theme, sets the adapter
 * and registers the page callback, and every page change, by swipe or by button, goes through
 * onPage to update the texts and the dot. The action button moves forward one page, or on the last
 * page calls onFinish, which calls the tracker off the main thread and then closes with RESULT_OK.
 * A theme change rebuilds the list, colours and adapter and restores the saved page, while Back
 * only steps to the previous page.
 */
package ai.fenribex.grammargpt.ui.onboarding.onboarding8

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.bases.BaseActivity
import ai.fenribex.grammargpt.databinding.ActivityOnboarding8Binding
import ai.fenribex.grammargpt.ext.getContextColor
import ai.fenribex.grammargpt.models.OnboardingItem
import ai.fenribex.grammargpt.utils.UiModeUtils
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AnalyticsTracker
import unnamed.EdgeToEdgeHelper

class Onboarding8Activity : BaseActivity<ActivityOnboarding8Binding>(
    ActivityOnboarding8Binding::class.java
) {

    /**
     * Sends every selected position, including ones reached by swiping, to onPage, so the header,
     * button text and dot stay in step with the pager.
     */
    private val onPageChangeCallback: ViewPager2.OnPageChangeCallback =
        object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                onPage(position)
            }
        }
    private var onboardingList: List<OnboardingItem>? = null
    /**
     * Set on the first onFinish call, so later taps before the activity closes start no second
     * completion run.
     */
    private var isFinishingOnboarding = false
    /**
     * -1 means no page has been reported yet, so the first onPage call always counts as a change
     * and is tracked.
     */
    private var currentPosition = -1

    /**
     * The total of 4 matches the four items built in initOnboardingList; if the list size changes,
     * this number must change with it.
     */
    private fun initDotIndicator(page: Int) {
        val dotIndicatorView = viewbinding.dotIndicator
        dotIndicatorView.apply {
            setTotalDots(4)
            setSelectedColor(getContextColor(context, R.color.color_daynight_black))
            setUnselectedColor(getContextColor(context, R.color.color_daynight_black30))
            setSelectedDot(page)
        }
    }

    /**
     * Each item pairs a header string, an action string and a content resource. Pages 1, 3 and 4
     * use raw resources with a night variant picked by isDarkTheme, while page 2 uses one drawable
     * for both themes. The last argument is false for all four items.
     */
    private fun initOnboardingList(isDarkTheme: Boolean): List<OnboardingItem> {
        val o1 = OnboardingItem(
            R.string.your_writing_perfected_in_your_hand,
            R.string.start,
            if (isDarkTheme) R.raw.ob_81_night else R.raw.ob_81,
            false
        )
        val o2 = OnboardingItem(
            R.string.correct_grammar_spelling_instantly,
            R.string.continue_str,
            R.drawable.ob8_page2,
            false
        )
        val o3 = OnboardingItem(
            R.string.rephrase_in_seconds,
            R.string.continue_str,
            if (isDarkTheme) R.raw.ob_83_night else R.raw.ob_83,
            false
        )
        val o4 = OnboardingItem(
            R.string.get_writing_suggestion_in_anywhere,
            R.string.continue_str,
            if (isDarkTheme) R.raw.ob_85_night else R.raw.ob_85,
            false
        )
        return listOf(o1, o2, o3, o4)
    }

    private fun initPagerAdapter() {
        // Builds a list on the spot when onboardingList is still null; every call creates a new
        // adapter, and a new adapter starts again at page 0.
        val adapter = Ob8PagerAdapter(this, onboardingList ?: initOnboardingList(UiModeUtils.isDarkMode(this)))
        viewbinding.viewPagerOnboarding8.setAdapter(adapter)
    }

    override fun hasPurchases(isPremium: Boolean) {

    }

    private fun onFinish() {
        if (isFinishingOnboarding) return
        isFinishingOnboarding = true
        viewbinding.llAction.isEnabled = false

        // The tracking call runs on the IO dispatcher and any exception from it is swallowed, so
        // closing never depends on it. The result and finish then run on Main, and only if the
        // activity is not already finishing or destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                AnalyticsTracker.ToastHelper.trackOnboardingComplete()
            } catch (e: Exception) {
            }

            withContext(Dispatchers.Main) {
                if (!isFinishing && !isDestroyed) {
                    setResult(RESULT_OK)
                    finish()
                }
            }
        }
    }

    private fun onPage(position: Int) {
        // Tracked page numbers are 1-based, so position 2 is sent as 3. The check stops a second
        // report for the same position, as when the page callback and the button both report it.
        if (currentPosition != position) {
            val nextPosition = position + 1
            AnalyticsTracker.ToastHelper.trackOnboardingPage(nextPosition)
            currentPosition = position
        }
        // getOrNull leaves the views unchanged when the list is null or the position is out of
        // range.
        val item = onboardingList?.getOrNull(position)
        if (item != null) {
            viewbinding.tvHeaderTitle.setText(item.textDescriptionId)
            viewbinding.tvAction.setText(item.textActionId)
            viewbinding.dotIndicator.setSelectedDot(position)
        }
    }

    private fun updateColorManually(context: Context, isDarkTheme: Boolean) {
        val backgroundColor = if (!isDarkTheme) R.color.white else R.color.black
        val backgroundColorInt = getContextColor(context, backgroundColor)

        val txtColor = if (!isDarkTheme) R.color.black_80 else R.color.white
        val txtColorInt = getContextColor(context, txtColor)

        viewbinding.tvHeaderTitle.setTextColor(txtColorInt)
        viewbinding.llHeaderContentContainer.setBackgroundColor(backgroundColorInt)
        viewbinding.viewPagerOnboarding8.setBackgroundColor(backgroundColorInt)
        viewbinding.flActionContainer.setBackgroundColor(backgroundColorInt)

        viewbinding.dotIndicator.apply {
            val selectedColor = if (!isDarkTheme) R.color.black else R.color.white
            setSelectedColor(getContextColor(context, selectedColor))

            val unselectedColor =
                if (!isDarkTheme) R.color.black_30 else R.color.white_30
            setUnselectedColor(getContextColor(context, unselectedColor))
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Reads night mode from the new configuration itself, so the rebuilt list and colours
        // match the theme that has just been applied.
        val isDarkTheme: Boolean =
            (newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        onboardingList = initOnboardingList(isDarkTheme)
        updateColorManually(this, isDarkTheme)
        initPagerAdapter()
        // The rebuilt adapter starts at page 0, so the saved page is restored here. At position 0
        // or -1 nothing is restored and onPage is not called from here.
        if (currentPosition > 0) {
            viewbinding.viewPagerOnboarding8.setCurrentItem(currentPosition)
            onPage(currentPosition)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Enabled from the start, so Back never reaches the default handling: it moves one page
        // back, and on the first page it does nothing.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val pagerOb8 = viewbinding.viewPagerOnboarding8
                if (pagerOb8.currentItem > 0) {
                    pagerOb8.setCurrentItem(pagerOb8.currentItem - 1, true)
                }
            }
        }
        onBackPressedDispatcher.addCallback(callback)
    }

    override fun setupView(savedInstanceState: Bundle?) {
        super.setupView(savedInstanceState)
        val isDarkTheme = UiModeUtils.isDarkMode(this)
        onboardingList = initOnboardingList(isDarkTheme)

        // Apply edge-to-edge handling
        val rootView = viewbinding.root
        EdgeToEdgeHelper.applyEdgeToEdge(this, rootView)

        // Set system bar colors to match app theme
        EdgeToEdgeHelper.setSystemBarColor(this, R.color.color_daynight_white)

        val pagerOb8 = viewbinding.viewPagerOnboarding8
        initPagerAdapter()
        pagerOb8.registerOnPageChangeCallback(onPageChangeCallback)
        // Puts the indicator on page 0 at first; after that, only onPage moves the selected dot.
        initDotIndicator(0)

        // Setup click listener for action button
        val btnAction = viewbinding.llAction
        // Sets the first page's action text up front; it is the same string as the first item's
        // action text.
        viewbinding.tvAction.setText(R.string.start)
        btnAction.setOnClickListener {
            // With four items, a tap on page 2 moves to page 3. A tap on page 3 gives 4, which is
            // not below itemCount, so onFinish runs. With no adapter, itemCount counts as 0 and
            // any tap finishes at once.
            val nextPosition = viewbinding.viewPagerOnboarding8.currentItem + 1
            val adapter = viewbinding.viewPagerOnboarding8.adapter
            if (nextPosition < (adapter?.itemCount ?: 0)) {
                viewbinding.viewPagerOnboarding8.setCurrentItem(nextPosition)
                onPage(nextPosition)
            } else {
                onFinish()
            }
        }

        EdgeToEdgeHelper.setSystemBarColor(this, R.color.black)
    }

}
