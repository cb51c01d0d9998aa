/*
 * Runs an onboarding pager with three page dots, a continue button, and back navigation that steps
 * back one page. Pages come from OnboardingPages.PAGES. The adapter builds a looping animation
 * fragment for position 0 and a static page fragment for every other position. The page-change
 * callback copies the selected page's title and description into the header and marks its dot. The
 * continue button advances the pager, and past the last page it calls finishOnboarding once,
 * guarded by finishStarted.
 */
package ai.fenribex.grammargpt.feature.onboarding

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ui.base.BaseActivity
import ai.fenribex.grammargpt.databinding.ActivityOnboarding3Binding
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import unnamed.ComposeHostHelper
import unnamed.FragmentItemAdapter
import unnamed.OnboardingPage
import unnamed.OnboardingPages

class Onboarding3Activity : BaseActivity<ActivityOnboarding3Binding>(
    ActivityOnboarding3Binding::class.java
) {
    
    companion object {
        const val NO_FLAG = 0x00
    }
    
    /**
     * This is set on the first finish so that later taps on the last page do not call
     * finishOnboarding again.
     */
    var finishStarted: Boolean = false
    /**
     * It is assigned in setupView before the callback is registered, and the callback reads it, so
     * it must be set before any page is selected.
     */
    lateinit var arrOnboarding: Array<OnboardingPage>
    val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // A position outside the array returns without touching the header or the dots.
            val page = arrOnboarding.getOrNull(position) ?: return
            binding.title.setText(page.title)
            binding.description.setText(page.content)
            // Because arrOnboarding is this same array, indexOf returns the position unless a page
            // appears twice. A page past the third lights no dot.
            val pageIndex = OnboardingPages.PAGES.indexOf(page)
            listOf(binding.dot1, binding.dot2, binding.dot3).forEachIndexed { index, dot ->
                dot.setBackgroundResource(if (pageIndex == index) R.drawable.ic_dot_selected_2 else R.drawable.ic_dot_normal_2)
            }
        }
    }
    
    override fun setupView(savedInstanceState: Bundle?) {
        super.setupView(savedInstanceState)
        
        arrOnboarding = OnboardingPages.PAGES
        
        ComposeHostHelper.applyInsets(binding.root, this)
        
        ComposeHostHelper.setStatusBarColor(this, R.color.bg_onboarding2)
        
        // The position argument chooses the fragment type, so reordering PAGES changes which page
        // gets the animation.
        val adapter = FragmentItemAdapter(this, arrOnboarding, { position, page ->
            // Only the first page loops its animation; the later ones show the plain image.
            if (position == 0) OnboardingAnimFragment.newInstance(page.resourceId, true)
            else OnboardingPageFragment.newInstance(page.resourceId)
        })
        
        binding.pager.apply {
            setAdapter(adapter)
            registerOnPageChangeCallback(pageChangeCallback)
        }

        // Setup continue button
        binding.viewAction.apply {
            txtTitle.setText(R.string.continue_str)
            txtTitle.gravity = Gravity.CENTER
            viewBackground.setBackgroundResource(R.drawable.bg_ultramarine_blue_corners_8)
            imgClose.visibility = View.GONE
            // Next page, or on the last one finish with RESULT_OK once (the button is disabled).
            root.setOnClickListener {
                binding.pager.nextPageOr(arrOnboarding.size, smoothScroll = true) {
                    if (!finishStarted) {
                        finishStarted = true
                        finishOnboarding(root)
                    }
                }
            }
        }
    }
    

    /**
     * Ad readiness has no effect on this screen.
     */
    override fun onAdsStateChanged(isReady: Boolean) {}
    
    override fun getBackPressAction(): (() -> Unit)? = {
        // Back goes to the previous page; on the first page it does nothing.
        if (binding.pager.currentItem != 0) {
            binding.pager.setCurrentItem(binding.pager.currentItem - 1, true)
        }
    }
}
