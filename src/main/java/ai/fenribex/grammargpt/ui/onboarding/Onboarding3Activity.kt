/*
 * Runs a three-dot onboarding carousel over the items from Onboarding3Items in a ViewPager2, and
 * returns RESULT_OK once continue is tapped on the last page. setupView installs the adapter and
 * registers onPageChangeCallback. From then on, every page selection goes through onPage, which
 * sets the title and description and highlights the matching dot. Back moves the pager one page
 * left instead of leaving, and isFinishingOnboarding makes the finish step run once.
 */
package ai.fenribex.grammargpt.ui.onboarding

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.bases.BaseActivity
import ai.fenribex.grammargpt.databinding.ActivityOnboarding3Binding
import ai.fenribex.grammargpt.models.OnboardingItem
import android.app.Activity
import android.os.Bundle
import androidx.core.view.isVisible
import androidx.viewpager2.widget.ViewPager2
import unnamed.EdgeToEdgeHelper
import unnamed.Onboarding3Items

class Onboarding3Activity : BaseActivity<ActivityOnboarding3Binding>(ActivityOnboarding3Binding::class.java) {

    /**
     * Filled in setupView; the page callback fetches the items again if this is still null.
     */
    private var listOnboardingItem: Array<OnboardingItem>? = null
    /**
     * Set on the first finishing tap so that later taps are ignored.
     */
    private var isFinishingOnboarding = false

    override fun hasPurchases(isPremium: Boolean) {}

    /**
     * super is not called, so on page 0 back does nothing and the user cannot leave the onboarding
     * this way.
     */
    override fun onBackPressed() {
        val myViewPager2Session = viewbinding.viewPager
        if (myViewPager2Session.currentItem != 0) {
            myViewPager2Session.currentItem = myViewPager2Session.currentItem - 1
        }
    }

    private val onPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            (listOnboardingItem ?: getListOnboardingItem()).getOrNull(position)?.let(this@Onboarding3Activity::onPage)
        }
    }
    private fun getListOnboardingItem(): Array<OnboardingItem> = Onboarding3Items.getItems()
    private fun onPage(onboardingItem: OnboardingItem) {
        with(viewbinding) {
            txtTitle.setText(onboardingItem.textDescriptionId)
            txtDescription.setText(onboardingItem.textSubTitle)
            val selectedIndicator = R.drawable.ic_dot_selected_2
            val normalIndicator = R.drawable.ic_dot_normal_2
            // indexOf compares against a fresh getItems() result. If nothing matches, currentIndex
            // is -1 and all dots show as normal. Items at index 3 or above light no dot either.
            val currentIndex = getListOnboardingItem().indexOf(onboardingItem)
            mapOf(
                0 to viewDot1,
                1 to viewDot2,
                2 to viewDot3
            ).forEach { (index, view) ->
                val resId = if (currentIndex == index) selectedIndicator else normalIndicator
                view.setBackgroundResource(resId)
            }
        }
    }

    override fun setupView(savedInstanceState: Bundle?) {
        super.setupView(savedInstanceState)
        listOnboardingItem = getListOnboardingItem()
        val localViewbinding = viewbinding
        // Insets are applied to the root before the pager and button are configured.
        EdgeToEdgeHelper.applyWindowInsets(this, localViewbinding.root)
        EdgeToEdgeHelper.setSystemBarColor(this, R.color.bg_onboarding2)
        localViewbinding.viewPager.apply {
            adapter = ScreenSlidePagerAdapter(
                activity = this@Onboarding3Activity,
                items = getListOnboardingItem(),
                type = ScreenSlidePagerType.ONBOARDING3
            )
            // Registered after the adapter is set, so the callback sees a populated pager.
            registerOnPageChangeCallback(onPageChangeCallback)
        }
        localViewbinding.viewAction.apply {
            txtTitle.setText(R.string.continue_str)
            txtTitle.gravity = android.view.Gravity.CENTER
            viewBackground.setBackgroundResource(R.drawable.bg_ultramarine_blue_corners_8)
            imgClose.isVisible = false
            root.setOnClickListener {
                // Example with three items: on page 2, nextItem is 3, which equals the size, so
                // the activity finishes. On pages 0 and 1 it scrolls forward with animation.
                val nextItem = localViewbinding.viewPager.currentItem + 1
                if (nextItem == getListOnboardingItem().size) {
                    // A quick second tap lands here before finish takes effect. Together with
                    // disabling root, this keeps setResult and finish to a single call.
                    if (isFinishingOnboarding) return@setOnClickListener

                    isFinishingOnboarding = true
                    root.isEnabled = false
                    setResult(Activity.RESULT_OK)
                    finish()
                } else {
                    localViewbinding.viewPager.setCurrentItem(nextItem, true)
                }
            }
        }
    }

}
