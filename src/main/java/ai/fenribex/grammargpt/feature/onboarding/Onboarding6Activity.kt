package ai.fenribex.grammargpt.feature.onboarding

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.remoteconfig.model.OnboardingPack
import ai.fenribex.grammargpt.core.ui.base.BaseActivity
import ai.fenribex.grammargpt.databinding.ActivityOnboarding6Binding
import android.os.Bundle
import unnamed.BackPressCallback
import unnamed.CacheUtils
import unnamed.ClickHandler2
import unnamed.ComposeHostHelper
import unnamed.DispatchingFunction2
import unnamed.FragmentItemAdapter
import unnamed.PageChangeDispatcher
import unnamed.Pack6Pages

class Onboarding6Activity : BaseActivity<ActivityOnboarding6Binding>(
    ActivityOnboarding6Binding::class.java
) {
    companion object {
        const val NO_FLAG = 0x00
    }

    var flag: Boolean = false
    
    /**
     * Evaluated when the activity is constructed. If there is no PACK6 config, the value is true.
     */
    val isPackEnabled: Boolean = CacheUtils.getPackConfig(OnboardingPack.PACK6)?.getIsLoopVideo() ?: true

    val pageChangeCallback = PageChangeDispatcher(this, 9)

    override fun setupView(savedInstanceState: Bundle?) {
        super.setupView(savedInstanceState)
        

        val binding = getViewBinding()

        ComposeHostHelper.applyInsets(binding.root, this@Onboarding6Activity)
        
        val adapter = FragmentItemAdapter(this, Pack6Pages.PAGES, DispatchingFunction2(this, 2))
        
        binding.pager.apply {
            setAdapter(adapter)
            // Manual drags cannot move the pager, so page changes come only from code.
            setUserInputEnabled(false) // Disable manual swiping
            registerOnPageChangeCallback(pageChangeCallback)
        }
        
        with(binding.actionText) {
            setText(R.string.continue_str)
            setOnClickListener(ClickHandler2(binding, this@Onboarding6Activity, this, 3))
        }
        
        // The status bar is black on this screen, set once the views are bound.
        ComposeHostHelper.setStatusBarColor(this, R.color.black)
    }

    override fun onAdsStateChanged(isReady: Boolean) {}

    override fun getBackPressAction() = BackPressCallback(18)
}
