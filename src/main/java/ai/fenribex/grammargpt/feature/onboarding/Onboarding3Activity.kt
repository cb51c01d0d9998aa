package ai.fenribex.grammargpt.feature.onboarding

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ui.base.BaseActivity
import ai.fenribex.grammargpt.databinding.ActivityOnboarding3Binding
import android.os.Bundle
import android.view.Gravity
import android.view.View
import unnamed.ClickHandler2
import unnamed.ComposeHostHelper
import unnamed.DeferredAction3
import unnamed.FragmentItemAdapter
import unnamed.OnboardingItem
import unnamed.OnboardingPages
import unnamed.PageChangeDispatcher
import unnamed.SwitchingFunction2

class Onboarding3Activity : BaseActivity<ActivityOnboarding3Binding>(
    ActivityOnboarding3Binding::class.java
) {
    
    companion object {
        const val NO_FLAG = 0x00
    }
    
    var flag: Boolean = false
    lateinit var arrOnboarding: Array<OnboardingItem>
    /**
     * Built at construction with this activity and registered on the pager in setupView.
     */
    val pageChangeCallback = PageChangeDispatcher(this, 7)
    
    override fun setupView(savedInstanceState: Bundle?) {
        super.setupView(savedInstanceState)
        
        // The property is lateinit, so it must be assigned before the adapter reads it. Reading it
        // earlier throws UninitializedPropertyAccessException.
        arrOnboarding = OnboardingPages.PAGES
        
        val binding = getViewBinding()
        ComposeHostHelper.applyInsets(binding.root, this)
        
        ComposeHostHelper.setStatusBarColor(this, R.color.bg_onboarding2)
        
        val adapter = FragmentItemAdapter(this, arrOnboarding, SwitchingFunction2(9))
        
        binding.pager.apply {
            setAdapter(adapter)
            registerOnPageChangeCallback(pageChangeCallback)
        }

        // Setup continue button
        binding.actionView.apply {
            txtTitle.setText(R.string.continue_str)
            txtTitle.gravity = Gravity.CENTER
            viewBackground.setBackgroundResource(R.drawable.bg_ultramarine_blue_corners_8)
            // The close icon is hidden, so the action view shows only the centred continue title.
            imgClose.visibility = View.GONE
            rootLayout.setOnClickListener(
                ClickHandler2(binding, this@Onboarding3Activity, this, 1)
            )
        }
    }
    

    /**
     * Ad readiness does not change anything on this screen.
     */
    override fun onAdsStateChanged(isReady: Boolean) {}
    
    override fun getBackPressAction() = DeferredAction3(this, 28)
}
