package ai.fenribex.grammargpt.feature.directstore

import ai.fenribex.grammargpt.MainApplication
import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import ai.fenribex.grammargpt.domain.model.onboarding.ObSurveyRoleSelection
import co.solvaza.library.extension.ExtensionUtils
import unnamed.PersonaDsMap

/** Picks the onboarding paywall variant from the remote persona map and the survey's role. */
object DirectStoreAutoOnbConfigUtils {
    const val KEY_DS_ONB_F1_2_6_A = "DSOnb_F1.2.6_A"
    const val KEY_DS_ONB_F1_2_6_B = "DSOnb_F1.2.6_B"

    /**
     * The persona map's entry for the role chosen in the onboarding survey: student for STUDY,
     * worker for WORK, other for any other answer or none. Null without a map.
     */
    fun getDirectStoreStyleKey(persona: PersonaDsMap?): String? {
        persona ?: return null
        val stored = ExtensionUtils.sharedPreferences(MainApplication.instance)
            .getInt(SharedPreferenceKey.INT_ONBOARDING_SURVEY_1_SELECTION.name, -1)
        return when (ObSurveyRoleSelection.fromValue(stored)) {
            ObSurveyRoleSelection.STUDY -> persona.getStudent()
            ObSurveyRoleSelection.WORK -> persona.getWorker()
            else -> persona.getOther()
        }
    }
}
