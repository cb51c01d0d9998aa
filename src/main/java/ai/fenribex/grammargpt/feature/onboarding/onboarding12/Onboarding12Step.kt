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
