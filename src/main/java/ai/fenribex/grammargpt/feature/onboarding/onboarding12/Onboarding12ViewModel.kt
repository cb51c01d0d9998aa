/*
 * Holds the onboarding step machine: the UI state flow carries the current step, the chosen role
 * and the typed purpose text, and callbacks from the screens move it forward or back through
 * role-specific branches. Every step change goes through updateStep, which also logs the screen
 * once and persists the step position. Finishing a branch first marks onboarding done in
 * preferences and then emits a one-off completion event for the activity.
 */
package ai.fenribex.grammargpt.feature.onboarding.onboarding12

import ai.fenribex.grammargpt.domain.model.onboarding.OnboardingRole
import ai.fenribex.grammargpt.feature.onboarding.onboarding12.Onboarding12Step.*
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.solvaza.library.managers.BaseSharePreference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import unnamed.Analytics
import unnamed.AnalyticsEvent
import unnamed.Onboarding12UiState

class Onboarding12ViewModel(
    private val preference: BaseSharePreference,
) : ViewModel() {

    private val stateFlow = MutableStateFlow(Onboarding12UiState())

    val stateHolder: StateFlow<Onboarding12UiState> = stateFlow.asStateFlow()

    /**
     * With no replay or buffer, emit suspends until the active collectors take the event, and
     * nothing is kept for later subscribers.
     */
    private val eventsFlow = MutableSharedFlow<Onboarding12Event>()

    val events: SharedFlow<Onboarding12Event> = eventsFlow.asSharedFlow()

    // Tracks which screens have been viewed to avoid duplicate analytics events
    private val trackedScreens = mutableSetOf<Int>()

    init {
        viewModelScope.launch(Dispatchers.IO) {
            preference.initialize()
        }
    }

    private fun trackScreen(step: Onboarding12Step) {
        // Steps on different branches share a number by depth, so WORK_PAGE_2 and STUDENT_PAGE_2
        // both count as screen 3. Because the when is used as a value, it must list every step.
        val screenNumber = when (step) {
            ROLE_SELECTION -> 1
            WORK_PAGE_1, STUDENT_PAGE_1, OTHER_PAGE_1 -> 2
            WORK_PAGE_2, STUDENT_PAGE_2 -> 3
            WORK_PAGE_3, STUDENT_PAGE_3 -> 4
            STUDENT_PAGE_4 -> 5
        }
        // add returns false for a number already seen, so going back from screen 3 to screen 2 and
        // forward again logs nothing new.
        if (trackedScreens.add(screenNumber)) {
            Analytics.trackEvent(
                AnalyticsEvent(
                    eventName = "onboarding_screen",
                    params = mapOf("screen" to screenNumber.toString()),
                )
            )
        }
    }

    fun updateStep(step: Onboarding12Step) {
        stateFlow.update { it.copy(currentStep = step) }
        trackScreen(step)
        viewModelScope.launch(Dispatchers.IO) {
            // Stores the 1-based enum position, so reordering Onboarding12Step changes what is
            // saved.
            preference.updateStep(step.ordinal + 1)
        }
    }

    fun onRoleSelected(role: OnboardingRole) {
        viewModelScope.launch {
            stateFlow.update { it.copy(selectedRole = role) }
            Analytics.trackEvent(
                AnalyticsEvent(
                    eventName = "user_type",
                    params = mapOf("type" to roleKey(role)),
                )
            )
            // The role is stored first because onNavigateNext returns early while selectedRole is
            // null.
            onNavigateNext()
        }
    }

    fun onOtherPurposeTextChanged(text: String) {
        stateFlow.update { it.copy(otherPurposeText = text) }
    }

    fun onBackToRoleSelection() {
        updateStep(ROLE_SELECTION)
    }

    fun onNavigateNext() {
        val currentState = stateFlow.value
        val role = currentState.selectedRole ?: return

        // Handle OTHER_PAGE_1 logic: save text or skip if empty
        if (currentState.currentStep == OTHER_PAGE_1) {
            val text = currentState.otherPurposeText.trim()
            // Blank input keeps the user on the page; text such as "  blog " is saved and logged
            // as "blog" before finishing.
            if (text.isEmpty()) {
                return
            }
            stateFlow.update { it.copy(otherPurposeText = text) }
            Analytics.trackEvent(
                AnalyticsEvent(
                    eventName = "onboarding_purpose",
                    params = mapOf("value" to text),
                )
            )
        }

        // Decided from the snapshot taken before the text update. Null ends the branch, so the
        // work path has three pages, the student path four and the other path one.
        val nextStep = when (currentState.currentStep) {
            ROLE_SELECTION -> stepForRole(role)
            WORK_PAGE_1 -> WORK_PAGE_2
            STUDENT_PAGE_1 -> STUDENT_PAGE_2
            OTHER_PAGE_1 -> null
            WORK_PAGE_2 -> WORK_PAGE_3
            STUDENT_PAGE_2 -> STUDENT_PAGE_3
            WORK_PAGE_3 -> null
            STUDENT_PAGE_3 -> STUDENT_PAGE_4
            STUDENT_PAGE_4 -> null // Last student page
        }
        if (nextStep != null) {
            updateStep(nextStep)
        } else {
            completeOnboarding()
        }
    }

    fun onNavigateBack() {
        val currentState = stateFlow.value
        val previousStep = when (currentState.currentStep) {
            // Null means back does nothing here: only OTHER_PAGE_1 returns to role selection,
            // while the first work and student pages stay where they are.
            ROLE_SELECTION -> null
            WORK_PAGE_1 -> null
            STUDENT_PAGE_1 -> null
            OTHER_PAGE_1 -> ROLE_SELECTION
            WORK_PAGE_2 -> WORK_PAGE_1
            STUDENT_PAGE_2 -> STUDENT_PAGE_1
            WORK_PAGE_3 -> WORK_PAGE_2
            STUDENT_PAGE_3 -> STUDENT_PAGE_2
            STUDENT_PAGE_4 -> STUDENT_PAGE_3
        }
        if (previousStep != null) {
            updateStep(previousStep)
        }
    }

    private fun completeOnboarding() {
        viewModelScope.launch {
            // Completion is saved before the event is sent, so the flag is written before the
            // activity finishes.
            preference.markOnboardingCompleted()
            eventsFlow.emit(Onboarding12Event.OnboardingCompleted)
        }
    }

    companion object {
        private fun stepForRole(role: OnboardingRole): Onboarding12Step = when (role) {
            OnboardingRole.WORK -> WORK_PAGE_1
            OnboardingRole.STUDENT -> STUDENT_PAGE_1
            OnboardingRole.OTHER -> OTHER_PAGE_1
        }

        /**
         * Values sent as the type parameter of the user_type analytics event.
         */
        private fun roleKey(role: OnboardingRole): String = when (role) {
            OnboardingRole.WORK -> "worker"
            OnboardingRole.STUDENT -> "student"
            OnboardingRole.OTHER -> "others"
        }
    }
}
