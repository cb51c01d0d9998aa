package unnamed

/** The callers' name for the looping animation page (same arguments RESOURCE_IMAGE, BOOLEAN_IS_LOOP_ANIMATION). */
typealias LoopImageFragment = ai.fenribex.grammargpt.feature.onboarding.OnboardingAnimFragment
