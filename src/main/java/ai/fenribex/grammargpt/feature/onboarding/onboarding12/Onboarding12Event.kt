package ai.fenribex.grammargpt.feature.onboarding.onboarding12

/** One-off events from Onboarding12ViewModel to its activity. */
sealed interface Onboarding12Event {
    data object OnboardingCompleted : Onboarding12Event
}
