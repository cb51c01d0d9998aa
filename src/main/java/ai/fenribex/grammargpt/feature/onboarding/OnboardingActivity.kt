/*
 * Runs the onboarding for the pack chosen in remote config, with four dots, a title and
 * description header, a continue button, and a back action that steps back one page.
 * getPagesForPack picks the page array. The adapter, the page-change callback and the continue
 * handler each call getPagesForPack separately. Every page is a static page fragment. Past the
 * last page, continue calls finishOnboarding once, guarded by finishStarted.
 */
package ai.fenribex.grammargpt.feature.onboarding

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.remoteconfig.model.OnboardingPack
import ai.fenribex.grammargpt.core.ui.base.BaseActivity
import ai.fenribex.grammargpt.databinding.ActivityOnboardingBinding
import android.os.Bundle
import androidx.viewpager2.widget.ViewPager2
import unnamed.FragmentItemAdapter
import unnamed.OnboardingPage
import unnamed.OnboardingPages2
import unnamed.RemoteConfigs

class OnboardingActivity : BaseActivity<ActivityOnboardingBinding>(
    ActivityOnboardingBinding::class.java
) {
    
    companion object {
        const val NO_FLAG = 0x00
        
        /**
         * Get onboarding pages for the pack selected in remote config
         */
        fun getPagesForPack(): Array<OnboardingPage> {
            // Each call reads RemoteConfigs.selectedOnboardingPack again instead of caching the
            // array.
            return when (RemoteConfigs.selectedOnboardingPack) {
                OnboardingPack.PACK1 -> OnboardingPages2.PACK1_PAGES
                OnboardingPack.PACK2 -> OnboardingPages2.PACK2_PAGES
                else -> OnboardingPages2.PACK1_PAGES // fallback
            }
        }
    }
    
    var finishStarted: Boolean = false

    // Shows the selected page's title and description, and selects its dot.
    val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // A position with no page in the current pack returns without touching the header.
            val page = getPagesForPack().getOrNull(position) ?: return
            binding.txtTitle.setText(page.title)
            binding.txtDescription.setText(page.content)
            // indexOf returns the position unless a page appears twice. A page past the fourth
            // lights no dot.
            val pageIndex = getPagesForPack().indexOf(page)
            listOf(binding.viewDot1, binding.viewDot2, binding.viewDot3, binding.viewDot4).forEachIndexed { index, dot ->
                dot.setBackgroundResource(if (pageIndex == index) R.drawable.ic_dot_selected else R.drawable.ic_dot_normal)
            }
        }
    }
    
    override fun setupView(savedInstanceState: Bundle?) {
        super.setupView(savedInstanceState)
        
        
        val adapter = FragmentItemAdapter(this, getPagesForPack(), { _, page -> OnboardingPageFragment.newInstance(page.resourceId) })
        
        binding.viewPager.apply {
            setAdapter(adapter)
            registerOnPageChangeCallback(pageChangeCallback)
        }

        // Setup continue button
        binding.viewAction.apply {
            txtTitle.setText(R.string.continue_str)
            viewBackground.setBackgroundResource(R.drawable.bg_black_corners_8)
            // Next page, or on the last one finish with RESULT_OK once (the button is disabled).
            root.setOnClickListener {
                // The size is re-read on each click, so it follows the pack that is selected at
                // the moment of the tap.
                binding.viewPager.nextPageOr(getPagesForPack().size, smoothScroll = true) {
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
        if (binding.viewPager.currentItem != 0) {
            binding.viewPager.setCurrentItem(binding.viewPager.currentItem - 1, true)
        }
    }
}
