/*
 * Hosts the multi-step onboarding flow in one Compose view. The view model's state decides which
 * step is shown, back presses go to the view model's step-back logic, and the completion event
 * closes the activity.
 */
package ai.fenribex.grammargpt.feature.onboarding.onboarding12

import ai.fenribex.grammargpt.core.ui.base.BaseActivity
import ai.fenribex.grammargpt.databinding.ActivityOnboarding12Binding
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.compose.animation.AnimatedContent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class Onboarding12Activity : BaseActivity<ActivityOnboarding12Binding>(ActivityOnboarding12Binding::class.java) {

    val viewModel: Onboarding12ViewModel by viewModel()

    override fun onAdsStateChanged(isAdsEnabled: Boolean) {
    }

    /**
     * On role selection and on the first work or student page the view model has no previous step,
     * so the press changes nothing.
     */
    override fun getBackPressAction(): () -> Unit = {
        viewModel.onNavigateBack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        binding.composeView.setContent {
            val state = viewModel.stateHolder.collectAsStateWithLifecycle()
            val stepContent = OnboardingStepContent(this@Onboarding12Activity, state)
            // Keyed on the step only, so a change to the typed text recomposes in place, while a
            // step change animates and composes the old and new steps together.
            AnimatedContent(targetState = state.value.currentStep) { step ->
                stepContent.Content(step)
            }
        }

        lifecycleScope.launch {
            // Collection is cancelled when the activity drops below STARTED and restarts when it
            // returns there.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.events.collect { event ->
                    when (event) {
                        is Onboarding12Event.OnboardingCompleted -> {
                            finish()
                        }
                    }
                }
            }
        }
    }
}
