package ai.fenribex.grammargpt.feature.onboarding.onboarding11.uistate

/** The transform demo's stages, in the order its CTA walks them. */
enum class TransformState { GRAMMAR, PARAPHRASE, DONE }
