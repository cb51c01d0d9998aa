package ai.fenribex.grammargpt.feature.onboarding.onboarding11.uistate

/** The persona the onboarding's feature cards are chosen for. */
enum class LogicalPersona { WORKER, ACADEMICS }
