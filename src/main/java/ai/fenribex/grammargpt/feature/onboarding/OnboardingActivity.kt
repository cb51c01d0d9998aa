package ai.fenribex.grammargpt.feature.onboarding

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.remoteconfig.model.OnboardingPack
import ai.fenribex.grammargpt.core.ui.base.BaseActivity
import ai.fenribex.grammargpt.databinding.ActivityOnboardingBinding
import android.os.Bundle
import unnamed.ClickHandler2
import unnamed.DeferredAction3
import unnamed.FragmentItemAdapter
import unnamed.OnboardingItem
import unnamed.OnboardingPages2
import unnamed.PageChangeDispatcher
import unnamed.RemoteConfigs
import unnamed.SwitchingFunction2

class OnboardingActivity : BaseActivity<ActivityOnboardingBinding>(
    ActivityOnboardingBinding::class.java
) {
    
    companion object {
        const val NO_FLAG = 0x00
        
        /**
         * Get onboarding pages for the pack selected in remote config
         */
        fun getPagesForPack(): Array<OnboardingItem> {
            // Any pack other than PACK1 or PACK2, including PACK5 and PACK6, gets the PACK1 pages.
            // The pager never receives an empty set from this switch.
            return when (RemoteConfigs.getOnboardingPack()) {
                OnboardingPack.PACK1 -> OnboardingPages2.PACK1_PAGES
                OnboardingPack.PACK2 -> OnboardingPages2.PACK2_PAGES
                else -> OnboardingPages2.PACK1_PAGES // fallback
            }
        }
    }
    
    var flag: Boolean = false

    val pageChangeCallback = PageChangeDispatcher(this, 13)
    
    override fun setupView(savedInstanceState: Bundle?) {
        super.setupView(savedInstanceState)
        
        val binding = getViewBinding()
        
        // The pack is read each time setupView runs. A remote-config change after that does not
        // affect the adapter already attached.
        val adapter = FragmentItemAdapter(this, getPagesForPack(), SwitchingFunction2(10))
        
        binding.pager.apply {
            setAdapter(adapter)
            registerOnPageChangeCallback(pageChangeCallback)
        }

        // Setup continue button
        binding.actionView.apply {
            txtTitle.setText(R.string.continue_str)
            // This screen uses the black button background and keeps the default title gravity.
            viewBackground.setBackgroundResource(R.drawable.bg_black_corners_8)
            rootLayout.setOnClickListener(
                ClickHandler2(binding, this@OnboardingActivity, this, 4)
            )
        }
    }
    

    /**
     * Ad readiness does not change anything on this screen.
     */
    override fun onAdsStateChanged(isReady: Boolean) {}
    
    override fun getBackPressAction() = DeferredAction3(this, 29)
}
