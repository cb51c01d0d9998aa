/*
 * Shows the pack-6 onboarding as a pager that only the continue button can move, with three dots
 * and a title taken from Pack6Pages. Every page is an animation fragment whose looping flag comes
 * from the remote pack-6 config, defaulting to true. Continue moves to the next page without
 * animation, and past the third it calls finishOnboarding once, guarded by finishStarted. The back
 * action is an empty lambda.
 */
package ai.fenribex.grammargpt.feature.onboarding

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.remoteconfig.model.OnboardingPack
import ai.fenribex.grammargpt.core.ui.base.BaseActivity
import ai.fenribex.grammargpt.databinding.ActivityOnboarding6Binding
import android.os.Bundle
import androidx.viewpager2.widget.ViewPager2
import unnamed.ComposeHostHelper
import unnamed.FragmentItemAdapter
import unnamed.Pack6Pages
import unnamed.RemoteConfigs

class Onboarding6Activity : BaseActivity<ActivityOnboarding6Binding>(
    ActivityOnboarding6Binding::class.java
) {
    companion object {
        const val NO_FLAG = 0x00
    }

    var finishStarted: Boolean = false
    
    /**
     * The value is read once, during construction of the activity object, and it is the same for
     * every page fragment.
     */
    val isPackEnabled: Boolean = RemoteConfigs.getOnboardingConfig(OnboardingPack.PACK6)?.isLoopVideo ?: true

    val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // Every position other than 0 and 1 shows the third title.
            binding.title.setText(Pack6Pages.PAGES[position.coerceIn(0, 1).takeIf { it == position } ?: 2].title)
            listOf(binding.dot1, binding.dot2, binding.dot3).forEachIndexed { index, dot ->
                dot.setBackgroundResource(if (position == index) R.drawable.ic_dot_selected_2 else R.drawable.ic_dot_normal_2)
            }
        }
    }

    override fun setupView(savedInstanceState: Bundle?) {
        super.setupView(savedInstanceState)
        


        ComposeHostHelper.applyInsets(binding.root, this@Onboarding6Activity)
        
        val adapter = FragmentItemAdapter(this, Pack6Pages.PAGES, { _, page -> OnboardingAnimFragment.newInstance(page.resourceId, isPackEnabled) })
        
        binding.pager.apply {
            setAdapter(adapter)
            setUserInputEnabled(false) // Disable manual swiping
            registerOnPageChangeCallback(pageChangeCallback)
        }
        
        with(binding.actionView) {
            setText(R.string.continue_str)
            // Next page without animation; past the third, finish with RESULT_OK once (the button is disabled).
            setOnClickListener {
                // The page count here is the literal 3, which matches the three dots.
                binding.pager.nextPageOr(3, smoothScroll = false) {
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
