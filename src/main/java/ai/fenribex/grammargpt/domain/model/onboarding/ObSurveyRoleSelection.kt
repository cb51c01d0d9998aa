package ai.fenribex.grammargpt.domain.model.onboarding

/**
 * The role picked in the first onboarding survey, stored as [value] under INT_ONBOARDING_SURVEY_1_SELECTION;
 * the values are the survey's option ids (Onboarding10ViewModel: study 0, work 1, personal project 2).
 */
enum class ObSurveyRoleSelection(val value: Int) {
    STUDY(0),
    WORK(1),
    PERSONAL_PROJECT(2),
    ;

    companion object {
        /** Null for a value no role has, such as the -1 read when nothing is stored. */
        fun fromValue(value: Int): ObSurveyRoleSelection? = entries.firstOrNull { it.value == value }
    }
}
