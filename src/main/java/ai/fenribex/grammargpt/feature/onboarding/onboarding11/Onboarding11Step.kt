package ai.fenribex.grammargpt.feature.onboarding.onboarding11

/** The onboarding 11 steps in flow order (the screens branch on this order). */
enum class Onboarding11Step { INTRO_1, INTRO_2, PRE_SURVEY, SURVEY, SURVEY_OTHER, TRANSFORM, FUNCTION_TOUR }
