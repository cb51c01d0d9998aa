package ai.fenribex.grammargpt.domain.model.onboarding

/** What the user writes for, as picked in the onboarding survey. */
enum class OnboardingRole { WORK, STUDENT, OTHER }
