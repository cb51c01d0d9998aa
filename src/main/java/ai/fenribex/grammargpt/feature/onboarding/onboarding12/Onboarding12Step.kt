package ai.fenribex.grammargpt.feature.onboarding.onboarding12

/** The pages of onboarding 12; a higher ordinal is further along (transitions and the saved step follow it). */
enum class Onboarding12Step {
    ROLE_SELECTION,
    WORK_PAGE_1,
    STUDENT_PAGE_1,
    OTHER_PAGE_1,
    WORK_PAGE_2,
    STUDENT_PAGE_2,
    WORK_PAGE_3,
    STUDENT_PAGE_3,
    STUDENT_PAGE_4,
}

/** Which screen draws a step: the role cards, a role's feature page, or the other-purpose input. */
enum class Onboarding12ScreenGroup { ROLE_SELECTION, NAVIGATION, OTHER_PURPOSE }

fun Onboarding12Step.screenGroup(): Onboarding12ScreenGroup = when (this) {
    Onboarding12Step.ROLE_SELECTION -> Onboarding12ScreenGroup.ROLE_SELECTION
    Onboarding12Step.OTHER_PAGE_1 -> Onboarding12ScreenGroup.OTHER_PURPOSE
    else -> Onboarding12ScreenGroup.NAVIGATION
}
