/*
 * Loads email templates for one category and publishes them, with the selected category, through a
 * StateFlow the screen observes. On construction it reads the stored onboarding survey role from
 * shared preferences, maps it to a category, fetches that category's templates and publishes both
 * together. selectCategory waits for that first job before switching, so an early user choice is
 * not overwritten by the role sync. Later loads publish only if the category is still the one they
 * were started for.
 */
package ai.fenribex.grammargpt.feature.email.templates

import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import ai.fenribex.grammargpt.domain.model.email.EmailTemplateCategory
import ai.fenribex.grammargpt.domain.model.onboarding.ObSurveyRoleSelection
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.solvaza.library.extension.ExtensionUtils
import co.solvaza.library.managers.BaseSharePreference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.AllEmailTemplatesUiState
import kotlinx.coroutines.flow.MutableStateFlow
import unnamed.GetEmailTemplatesUseCase
import kotlinx.coroutines.flow.asStateFlow
import kotlin.reflect.KClass

class AllEmailTemplatesViewModel(
    private val baseSharePreference: BaseSharePreference,
    private val getEmailTemplatesUseCase: GetEmailTemplatesUseCase,
) : ViewModel() {
    private val _uiState = MutableStateFlow(AllEmailTemplatesUiState())
    val uiState = _uiState.asStateFlow()

    /**
     * Holds the initial role-sync load; selectCategory joins it so the onboarding mapping always
     * finishes first.
     */
    private var obRoleInitJob: Job? = null
    var currentCategory: EmailTemplateCategory = EmailTemplateCategory.WORKER
        private set

    init {
        obRoleInitJob = loadData(true)
    }

    /**
     * Runs on the IO dispatcher and returns the launched Job; when syncObRole is false it updates
     * only the templates, leaving the category as selectCategory set it.
     */
    private fun loadData(syncObRole: Boolean): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            // Captured at launch so a category change made while the fetch runs can be detected
            // before publishing.
            val requestedCategory = currentCategory
            val templates = getEmailTemplatesUseCase.execute(category = requestedCategory)
            if (syncObRole) {
                // Reads the stored onboarding survey role, falling back to -1
                val key = SharedPreferenceKey.INT_ONBOARDING_SURVEY_1_SELECTION
                val defaultValue: Int = -1
                var storedValue: Any = defaultValue
                try {
                    val name = key.name
                    val preferences = ExtensionUtils.sharedPreferences(baseSharePreference.context)
                    val type: KClass<*> = Int::class
                    val value: Any? =
                        when (type) {
                            Int::class -> preferences.getInt(name, defaultValue)
                            Long::class -> preferences.getLong(name, storedValue as Long)
                            Boolean::class -> preferences.getBoolean(name, storedValue as Boolean)
                            String::class -> preferences.getString(name, storedValue as String)
                            Float::class -> preferences.getFloat(name, storedValue as Float)
                            Set::class -> preferences.getStringSet(name, null)
                            else -> storedValue
                        }
                    if (value != null) {
                        val converted: Any? = value
                        if (converted != null) {
                            storedValue = converted
                        }
                    }
                } catch (e: Exception) {
                    // Keeps the default value when the preference cannot be read
                }
                // A missing or unreadable preference leaves the -1 fallback, which goes through
                // fromValue like any stored value.
                val obRoleSelection =
                    ObSurveyRoleSelection.fromValue(
                        (storedValue as Number).toInt(),
                    )
                // Only STUDY maps to STUDENT; WORK, PERSONAL_PROJECT and every other result of
                // fromValue map to WORKER.
                currentCategory =
                    when (obRoleSelection) {
                        ObSurveyRoleSelection.STUDY -> EmailTemplateCategory.STUDENT
                        ObSurveyRoleSelection.WORK, ObSurveyRoleSelection.PERSONAL_PROJECT -> EmailTemplateCategory.WORKER
                        else -> EmailTemplateCategory.WORKER
                    }
                val filteredTemplates = getEmailTemplatesUseCase.execute(category = currentCategory)
                _uiState.value =
                    _uiState.value.copy(
                        category = currentCategory,
                        templates = filteredTemplates,
                    )
            } else if (requestedCategory == currentCategory) {
                // Stale results are dropped: if the user picks WORKER and then STUDENT while the
                // WORKER fetch runs, that load sees WORKER differ from STUDENT and skips
                // publishing, so only the STUDENT load publishes.
                _uiState.value = _uiState.value.copy(templates = templates)
            }
        }
    }

    /**
     * Publishes the new category at once, then loads its templates in a separate job; selecting
     * the category already shown does nothing.
     */
    fun selectCategory(category: EmailTemplateCategory) {
        viewModelScope.launch {
            // Waiting here keeps the role sync from overwriting currentCategory after the user has
            // chosen.
            obRoleInitJob?.join()
            if (currentCategory != category) {
                currentCategory = category
                _uiState.value = _uiState.value.copy(category = category)
                loadData(false)
            }
        }
    }
}
