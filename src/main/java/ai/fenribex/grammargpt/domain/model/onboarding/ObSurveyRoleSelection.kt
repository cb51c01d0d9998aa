package ai.fenribex.grammargpt.domain.model.onboarding

/** The role picked in the first onboarding survey, stored as [value] under INT_ONBOARDING_SURVEY_1_SELECTION. */
enum class ObSurveyRoleSelection(val value: Int) {
    WORK(0),
    STUDY(1),
    PERSONAL_PROJECT(2),
    ;

    companion object {
        /** Null for a value no role has, such as the -1 read when nothing is stored. */
        fun fromValue(value: Int): ObSurveyRoleSelection? = entries.firstOrNull { it.value == value }
    }
}
