/*
 * Hosts the onboarding steps as fragments in one container, swapping them as the view model's step
 * changes, and resizes the Lottie background by step. Two collectors run only while the activity
 * is started: one applies uiState, the other reacts to events, of which only CompleteOnboarding is
 * acted on here. Auto-advance timers are started in onStart according to the current step and
 * cancelled in onStop, so they run only while the screen is visible.
 */
package ai.fenribex.grammargpt.feature.onboarding.onboarding11

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ui.base.BaseActivity
import ai.fenribex.grammargpt.databinding.ActivityOnboarding11Binding
import ai.fenribex.grammargpt.feature.onboarding.onboarding11.transform.Onboarding11TransformFragment
import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.enableEdgeToEdge
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.FunctionTourFragment
import unnamed.LottieManager
import ai.fenribex.grammargpt.feature.onboarding.onboarding11.intro.Onboarding11IntroFragment
import ai.fenribex.grammargpt.feature.onboarding.onboarding11.survey.OnboardingSurveyFragment

class Onboarding11Activity : BaseActivity<ActivityOnboarding11Binding>(
    ActivityOnboarding11Binding::class.java
) {

    private val viewModel: Onboarding11ViewModel by viewModel()

    override fun isOnboardingScreen(): Boolean = true

    override fun onAdsStateChanged(adsEnabled: Boolean) {
    }

    /**
     * Back goes through the dispatcher, so any registered callbacks get it first.
     */
    override fun getBackPressAction(): () -> Unit = { onBackPressedDispatcher.onBackPressed() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // Edge-to-edge draws under the system bars, so only the fragment container is padded by
        // their insets; lottieBg is left to extend under them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.fragmentContainer) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        lifecycleScope.launch {
            // Collection restarts on each start, so the current state is reapplied when the user
            // comes back.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collectLatest { state ->
                    val targetFragment: Fragment? = when (state.step) {
                        Onboarding11Step.INTRO_1,
                        Onboarding11Step.INTRO_2,
                        Onboarding11Step.PRE_SURVEY -> {
                            val current = supportFragmentManager.findFragmentById(R.id.fragmentContainer)
                            // Steps in one group share a fragment instance, which must follow step
                            // changes itself. This return also skips the background resize below.
                            // That is fine because these steps keep the full-height background.
                            if (current is Onboarding11IntroFragment) return@collectLatest
                            Onboarding11IntroFragment()
                        }
                        Onboarding11Step.SURVEY,
                        Onboarding11Step.SURVEY_OTHER -> {
                            val current = supportFragmentManager.findFragmentById(R.id.fragmentContainer)
                            // As in the intro group, the survey fragment follows step changes
                            // itself, and this return also skips the background resize.
                            if (current is OnboardingSurveyFragment) return@collectLatest
                            OnboardingSurveyFragment()
                        }
                        Onboarding11Step.TRANSFORM -> {
                            val current = supportFragmentManager.findFragmentById(R.id.fragmentContainer)
                            // Null here, unlike the returns above, still lets the background
                            // resize below run.
                            if (current is Onboarding11TransformFragment) null
                            else Onboarding11TransformFragment()
                        }
                        Onboarding11Step.FUNCTION_TOUR -> {
                            val current = supportFragmentManager.findFragmentById(R.id.fragmentContainer)
                            if (current is FunctionTourFragment) null
                            else FunctionTourFragment()
                        }
                    }

                    if (targetFragment != null) {
                        // No back stack entry is added, so Back does not go to the previous
                        // fragment through the fragment manager.
                        supportFragmentManager.beginTransaction()
                            .setCustomAnimations(R.anim.slide_up, R.anim.zoom_fade_out, R.anim.zoom_fade_in, R.anim.slide_down)
                            .replace(R.id.fragmentContainer, targetFragment)
                            .commit()
                    }

                    // From the transform step on, the background animation only fills the lower part of the screen.
                    val layoutParams = binding.lottieBg.layoutParams as ConstraintLayout.LayoutParams
                    // Steps declared at or after TRANSFORM get a background that is 60% of the
                    // height and held to the bottom by a bias of 1. The rest get full height,
                    // centred.
                    if (state.step.ordinal >= Onboarding11Step.TRANSFORM.ordinal) {
                        layoutParams.height = 0
                        layoutParams.matchConstraintPercentHeight = 0.6f
                        layoutParams.verticalBias = 1f
                    } else {
                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                        layoutParams.matchConstraintPercentHeight = 1f
                        layoutParams.verticalBias = 0.5f
                    }
                    // Reassigning the params is what makes the new size take effect.
                    binding.lottieBg.layoutParams = layoutParams
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.events.collect { event ->
                    handleEvent(event)
                }
            }
        }

        try {
            // Any exception from the animation setup is caught and ignored, so the screen still
            // opens without it.
            LottieManager.setupAnimation(binding.lottieBg, this, true)
        } catch (_: Exception) {
        }
    }

    private fun handleEvent(event: Onboarding11Event) {
        // The steps' own animations follow the state; the activity only ends the flow.
        if (event is Onboarding11Event.CompleteOnboarding) {
            setResult(RESULT_OK)
            finish()
        }
    }

    override fun onStart() {
        super.onStart()
        // Only INTRO_1 and PRE_SURVEY restart the auto-transition timer, and only FUNCTION_TOUR
        // restarts the tour timer; other steps start none.
        when (viewModel.uiState.value.step) {
            Onboarding11Step.INTRO_1, Onboarding11Step.PRE_SURVEY -> viewModel.startAutoTransitionTimer()
            Onboarding11Step.FUNCTION_TOUR -> viewModel.startTourAutoTimer()
            else -> {}
        }
    }

    override fun onStop() {
        super.onStop()
        // Both jobs are cancelled only if still active, and either may be null.
        viewModel.autoTransitionJob?.takeIf { it.isActive }?.cancel()
        viewModel.tourJob?.takeIf { it.isActive }?.cancel()
    }
}
