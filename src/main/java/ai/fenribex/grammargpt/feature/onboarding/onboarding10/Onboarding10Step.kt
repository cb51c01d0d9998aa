package ai.fenribex.grammargpt.feature.onboarding.onboarding10

/** The pages of onboarding 10 in pager order: three guides, then the two survey questions. */
enum class Onboarding10Step {
    GUIDELINE_GRAMMAR, GUIDELINE_PARAPHRASE, GUIDELINE_KEYBOARD, SURVEY_PERSONA, SURVEY_PURPOSE;

    companion object {
        /** The step at a pager position, or null past the last. */
        fun toOnboarding10Step(step: Int): Onboarding10Step? = entries.getOrNull(step)
    }
}

/** How a survey page shows its answers: PERSONA with their own icons, PURPOSE with check marks. */
enum class SurveyType { PERSONA, PURPOSE }
