/*
 * Renders one onboarding step inside the activity's AnimatedContent, picking one of three screens
 * by the step's screen group and wiring each screen's callbacks to the activity's view model.
 * During a transition it runs for the outgoing and incoming steps at the same time, and both read
 * the same shared state.
 */
package ai.fenribex.grammargpt.feature.onboarding.onboarding12

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import ai.fenribex.grammargpt.feature.onboarding.onboarding12.other.OtherPurposeScreen
import unnamed.NavigationScreen
import unnamed.Onboarding12UiState
import unnamed.RoleSelectionScreen.RoleSelectionContent

internal class OnboardingStepContent(
    private val activity: Onboarding12Activity,
    private val state: State<Onboarding12UiState>,
) {
    @Composable
    fun Content(targetState: Onboarding12Step) {
        val activity = activity
        // Each animated page renders the shared state as if it were already on its own step
        val uiState = state.value.copy(currentStep = targetState)
        when (targetState.screenGroup()) {
            Onboarding12ScreenGroup.ROLE_SELECTION -> {
                // No separate next callback is passed: picking a role stores it and advances at
                // once.
                RoleSelectionContent(
                    state = uiState,
                    onRoleSelected = activity.viewModel::onRoleSelected,
                )
            }

            Onboarding12ScreenGroup.NAVIGATION -> {
                NavigationScreen(
                    state = uiState,
                    onNext = activity.viewModel::onNavigateNext,
                    onBack = activity.viewModel::onNavigateBack,
                )
            }

            Onboarding12ScreenGroup.OTHER_PURPOSE -> {
                // Continue is ignored while the trimmed text is blank. Going back jumps straight
                // to role selection and keeps the chosen role and the typed text, since updateStep
                // changes only the step.
                OtherPurposeScreen(
                    state = uiState,
                    onTextChanged = activity.viewModel::onOtherPurposeTextChanged,
                    onContinue = activity.viewModel::onNavigateNext,
                    onBackToRoleSelection = activity.viewModel::onBackToRoleSelection,
                )
            }
        }
    }
}
