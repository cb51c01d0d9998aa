package unnamed

import ai.fenribex.grammargpt.domain.model.onboarding.OnboardingRole
import ai.fenribex.grammargpt.feature.onboarding.onboarding11.Onboarding11Step
import ai.fenribex.grammargpt.feature.onboarding.onboarding11.uistate.LogicalPersona

/** The onboarding 11 screen state: the step (and the one before it), persona, transform demo, tour. */
data class Onboarding11State(
    val step: Onboarding11Step,
    val previousStep: Onboarding11Step?,
    val persona: PersonaSelection,
    val transform: TransformScreenState,
    val tour: TourState
)

/** The picked role and, for OTHER, the user's own words. */
data class PersonaSelection(val role: OnboardingRole, val otherText: String)

/** A feature card of the tour: its title, picture and description. */
data class FunctionCard(val titleRes: Int, val imageRes: Int, val descriptionRes: Int)

/** The tour shows function cards. */
typealias FeatureItem = FunctionCard

/** Work and other writers see the work cards, students the academic ones. */
fun OnboardingRole.toLogicalPersona(): LogicalPersona = when (this) {
    OnboardingRole.WORK, OnboardingRole.OTHER -> LogicalPersona.WORKER
    OnboardingRole.STUDENT -> LogicalPersona.ACADEMICS
}
