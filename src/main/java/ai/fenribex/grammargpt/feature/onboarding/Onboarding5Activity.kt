package ai.fenribex.grammargpt.feature.onboarding

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.remoteconfig.model.OnboardingPack
import ai.fenribex.grammargpt.core.ui.base.BaseActivity
import ai.fenribex.grammargpt.databinding.ActivityOnboarding5Binding
import android.os.Bundle
import unnamed.BackPressCallback
import unnamed.CacheUtils
import unnamed.ClickHandler2
import unnamed.ComposeHostHelper
import unnamed.DispatchingFunction2
import unnamed.FragmentItemAdapter
import unnamed.PageChangeDispatcher
import unnamed.Pack5Pages

class Onboarding5Activity : BaseActivity<ActivityOnboarding5Binding>(
    ActivityOnboarding5Binding::class.java
) {
    companion object {
        const val NO_FLAG = 0x00
    }

    var flag: Boolean = false
    
    /**
     * Read once, when the activity is constructed. If there is no PACK5 config, the value is true.
     */
    val isPackEnabled: Boolean = CacheUtils.getPackConfig(OnboardingPack.PACK5)?.getIsLoopVideo() ?: true

    val pageChangeCallback = PageChangeDispatcher(this, 8)
    
    override fun setupView(savedInstanceState: Bundle?) {
        super.setupView(savedInstanceState)
        
        val binding = getViewBinding()
        ComposeHostHelper.applyInsets(binding.root, this@Onboarding5Activity)
        
        val adapter = FragmentItemAdapter(this, Pack5Pages.PAGES, DispatchingFunction2(this, 1))
        
        binding.pager.apply {
            setAdapter(adapter)
            // With swiping off, pages change only through code. A user drag never moves the pager.
            setUserInputEnabled(false) // Disable manual swiping
            registerOnPageChangeCallback(pageChangeCallback)
        }
        
        with(binding.actionText) {
            setText(R.string.continue_str)
            setOnClickListener(ClickHandler2(binding, this@Onboarding5Activity, this, 2))
        }
        
        // The status bar colour is set after the pager and button are bound.
        ComposeHostHelper.setStatusBarColor(this, R.color.black)
    }
    
    override fun onAdsStateChanged(isReady: Boolean) {}
    
    /**
     * Unlike Onboarding3Activity, back press uses BackPressCallback and is not bound to this
     * activity.
     */
    override fun getBackPressAction() = BackPressCallback(17)
}
