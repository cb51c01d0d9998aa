/*
 * Holds onboarding survey state; as a data class it compares by value.
 */
package unnamed

data class Onboarding10UiState(
    val currentStep: Int,
    val survey1Selection: Int,
    val surveyOptions: List<SurveyOption>,
    val otherText: String,
    val otherErrorResId: Int?
)
