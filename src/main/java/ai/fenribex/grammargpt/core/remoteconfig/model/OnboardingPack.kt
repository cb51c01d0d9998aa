package ai.fenribex.grammargpt.core.remoteconfig.model

/** The onboarding variant that remote config selects (key onboardingPack, default PACK3). */
enum class OnboardingPack {
    PACK1, PACK2, PACK3, PACK4, PACK5, PACK6, PACK7, PACK8, PACK9, PACK10, PACK11, PACK12
}
