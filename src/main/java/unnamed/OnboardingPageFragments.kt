package unnamed

// The callers' names for the onboarding 8 and 9 pager pages (same argument keys).
typealias ImageOnboardingFragment = ai.fenribex.grammargpt.feature.onboarding.onboarding8.Ob8ImageContentFragment
typealias AnimatedOnboardingFragment = ai.fenribex.grammargpt.feature.onboarding.onboarding8.Ob8AnimationFragment
typealias SimpleImageOnboardingFragment = ai.fenribex.grammargpt.feature.onboarding.onboarding9.Ob9ImageFragment

/** The pager adapters' name for a page. */
typealias OnboardingItem = OnboardingPage
