/*
 * Shows the pack-5 onboarding as a pager that only the continue button can move, with four dots
 * and a title for each page. Every page is an animation fragment. Its looping flag comes from the
 * remote pack-5 config and is true when no config is returned. Continue jumps to the next page
 * without animation, and past the fourth it calls finishOnboarding once. The back action is an
 * empty lambda.
 */
package ai.fenribex.grammargpt.feature.onboarding

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.remoteconfig.model.OnboardingPack
import ai.fenribex.grammargpt.core.ui.base.BaseActivity
import ai.fenribex.grammargpt.databinding.ActivityOnboarding5Binding
import android.os.Bundle
import androidx.viewpager2.widget.ViewPager2
import unnamed.ComposeHostHelper
import unnamed.FragmentItemAdapter
import unnamed.Pack5Pages
import unnamed.RemoteConfigs

class Onboarding5Activity : BaseActivity<ActivityOnboarding5Binding>(
    ActivityOnboarding5Binding::class.java
) {
    companion object {
        const val NO_FLAG = 0x00
    }

    var finishStarted: Boolean = false
    
    /**
     * The value is read once, when the activity object is constructed, so a later config change
     * does not reach this screen.
     */
    val isPackEnabled: Boolean = RemoteConfigs.getOnboardingConfig(OnboardingPack.PACK5)?.isLoopVideo ?: true

    val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // A position with no page clears the title to an empty string instead of returning
            // early. The dots are compared with the raw position.
            binding.title.text = Pack5Pages.PAGES.getOrNull(position)?.let { getString(it.title) } ?: ""
            listOf(binding.dot1, binding.dot2, binding.dot3, binding.dot4).forEachIndexed { index, dot ->
                dot.setBackgroundResource(if (position == index) R.drawable.ic_dot_selected else R.drawable.ic_dot_normal)
            }
        }
    }
    
    override fun setupView(savedInstanceState: Bundle?) {
        super.setupView(savedInstanceState)
        
        ComposeHostHelper.applyInsets(binding.root, this@Onboarding5Activity)
        
        val adapter = FragmentItemAdapter(this, Pack5Pages.PAGES, { _, page -> OnboardingAnimFragment.newInstance(page.resourceId, isPackEnabled) })
        
        binding.pager.apply {
            setAdapter(adapter)
            setUserInputEnabled(false) // Disable manual swiping
            registerOnPageChangeCallback(pageChangeCallback)
        }
        
        with(binding.tvAction) {
            setText(R.string.continue_str)
            // Next page without animation; past the fourth, finish with RESULT_OK once (the button is disabled).
            setOnClickListener {
                // The page count here is the literal 4, not Pack5Pages.PAGES.size, and it matches
                // the four dots.
                binding.pager.nextPageOr(4, smoothScroll = false) {
                    if (!finishStarted) {
                        finishStarted = true
                        finishOnboarding(this)
                    }
                }
            }
        }
        
        ComposeHostHelper.setStatusBarColor(this, R.color.black)
    }
    
    override fun onAdsStateChanged(isReady: Boolean) {}
    
    override fun getBackPressAction(): (() -> Unit)? = {}
}
