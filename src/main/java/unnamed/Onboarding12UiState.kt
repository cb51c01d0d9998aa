/*
 * Onboarding state that starts at role selection, with no role picked and empty other-purpose
 * text.
 */
package unnamed

import ai.fenribex.grammargpt.domain.model.onboarding.OnboardingRole
import ai.fenribex.grammargpt.feature.onboarding.onboarding12.Onboarding12Step

data class Onboarding12UiState(
    val currentStep: Onboarding12Step = Onboarding12Step.ROLE_SELECTION,
    val selectedRole: OnboardingRole? = null,
    val otherPurposeText: String = "",
)
