/*
 * Drives the keyboard setup part of onboarding as four pages: intro, enable, switch and active.
 * Each status check reads, on an IO thread, whether the app's input method is enabled and whether
 * it is the default. It then picks a step, reports step changes to OnboardingStepTracker and
 * AnalyticsTracker, and writes uiState on the main thread. The button, skip and dialog handlers
 * read the current step from uiState. They either leave the intro themselves or emit one-off
 * events for the screen to carry out.
 */
package ai.fenribex.grammargpt.ui.onboarding.onboarding_keyboardsetup

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.ext.isDefaultInputMethod
import ai.fenribex.grammargpt.ext.isInputMethodEnabled
import ai.fenribex.grammargpt.models.OnboardingItem
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import co.solvaza.library.managers.BaseSharePreference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import unnamed.AnalyticsTracker
import unnamed.KeyboardSetupUiState
import unnamed.OnboardingStepTracker

class OnboardingKeyboardSetupViewModel(
    private val app: Application,
    private val preference: BaseSharePreference
) : AndroidViewModel(app) {
    /**
     * In this state, hasAccessibility holds the default-input-method reading and hasSwitch holds
     * the enabled reading; onWindowFocusChanged compares fresh readings against these two fields.
     */
    private val _uiState = MutableStateFlow(KeyboardSetupUiState())
    val uiState: StateFlow<KeyboardSetupUiState> = _uiState.asStateFlow()

    /**
     * With no replay or buffer, emit suspends until every current collector takes the event, and
     * an event emitted while nothing collects is dropped.
     */
    private val _events = MutableSharedFlow<Event>()
    val events: SharedFlow<Event> = _events.asSharedFlow()

    /**
     * The third page has no subtitle, marked by -1; getStepIndicatorText also derives its total
     * from this array's size.
     */
    val stepItems = arrayOf(
        OnboardingItem(
            title = R.string.keyboard_setup_intro_title,
            nextButtonTitle = R.string.set_up_keyboard_action,
            image = R.drawable.ob_keyboard_page_0,
            subtitle = R.string.keyboard_setup_intro_desc
        ),
        OnboardingItem(
            title = R.string.turn_on_grammar_keyboard,
            nextButtonTitle = R.string.turn_on_grammar_keyboard_action,
            image = R.drawable.ob_keyboard_page_1,
            subtitle = R.string.turn_on_grammar_keyboard_desc
        ),
        OnboardingItem(
            title = R.string.switch_to_grammar_keyboard,
            nextButtonTitle = R.string.switch_to_grammar_keyboard_action,
            image = R.drawable.ob_keyboard_page_2,
            subtitle = -1
        ),
        OnboardingItem(
            title = R.string.grammar_keyboard_is_active,
            nextButtonTitle = R.string.get_started,
            image = R.drawable.ob_keyboard_page_3,
            subtitle = R.string.grammar_keyboard_is_active_desc
        )
    )

    /**
     * This re-runs the full check when the default or enabled input method state differs from the
     * stored one.
     */
    fun onWindowFocusChanged() {
        viewModelScope.launch(Dispatchers.IO) {
            val isEnable = app.isDefaultInputMethod()
            val isEnabled = app.isInputMethodEnabled()
            // Comparing against the stored fields means an unchanged state launches no second
            // check and tracks nothing; both readings are taken again inside updateKeyboardStatus.
            if (isEnable != _uiState.value.hasAccessibility || isEnabled != _uiState.value.hasSwitch) {
                updateKeyboardStatus()
            }
        }
    }

    init {
        // The tracking for this first check happens later on the main thread, in the
        // isInitialCheck branch; completeOnboarding passes the same key with false.
        updateKeyboardStatus()
        preference.h("BOOL_MARKED_OPEN_ONBOARDING", true)
    }

    /**
     * Stays true only until the first status check reaches the main thread; that check tracks its
     * step unconditionally and logs no analytics event.
     */
    private var isInitialCheck = true

    fun updateKeyboardStatus() {
        viewModelScope.launch(Dispatchers.IO) {
            val isEnable = app.isDefaultInputMethod()
            val hasAccessibility = app.isInputMethodEnabled()

            // While the current step is INTRO the readings are ignored, so the intro stays until
            // onActionButtonClick leaves it; otherwise default gives ACTIVE, enabled but not
            // default gives SWITCH, and neither gives ENABLE.
            val newStep =
                if (OnboardingKeyboardStep.fromValue(_uiState.value.currentStep) == OnboardingKeyboardStep.INTRO) OnboardingKeyboardStep.INTRO
                else {
                    if (isEnable) {
                        OnboardingKeyboardStep.ACTIVE
                    } else {
                        if (hasAccessibility) {
                            OnboardingKeyboardStep.SWITCH
                        } else {
                            OnboardingKeyboardStep.ENABLE
                        }
                    }
                }

            // The isInitialCheck flag, tracking and the state update all run on the main thread,
            // so the comparison with currentStep sees what the previous check wrote.
            withContext(Dispatchers.Main) {
                if (isInitialCheck) {
                    isInitialCheck = false
                    // The step value is offset by six before tracking, the same offset
                    // onActionButtonClick uses.
                    OnboardingStepTracker.trackStep(newStep.value + 6)
                } else {
                    val currentStepEnum =
                        OnboardingKeyboardStep.fromValue(_uiState.value.currentStep)
                    // Only a change of step is reported, so repeated checks on the same step track
                    // nothing; a jump from ENABLE straight to ACTIVE is tracked but logs no
                    // completed-step event.
                    if (newStep != currentStepEnum) {
                        // Log the step that was just completed
                        if (currentStepEnum == OnboardingKeyboardStep.ENABLE && newStep == OnboardingKeyboardStep.SWITCH) {
                            AnalyticsTracker.logEvent(currentStepEnum.value.toString())
                        } else if (currentStepEnum == OnboardingKeyboardStep.SWITCH && newStep == OnboardingKeyboardStep.ACTIVE) {
                            AnalyticsTracker.logEvent(currentStepEnum.value.toString())
                        }
                        OnboardingStepTracker.trackStep(newStep.value + 6)
                    }
                }

                // The local hasAccessibility holds the enabled reading and is stored as hasSwitch,
                // while isEnable, the default reading, is stored as hasAccessibility.
                _uiState.update {
                    it.copy(
                        currentStep = newStep.value,
                        hasAccessibility = isEnable,
                        hasSwitch = hasAccessibility,
                        stepIndicatorText = getStepIndicatorText(newStep.value)
                    )
                }
            }
        }
    }

    /**
     * Returns the step indicator text for the steps from ENABLE up to (not including) ACTIVE,
     * and an empty string for every other step.
     */
    private fun getStepIndicatorText(step: Int): String {
        val start = OnboardingKeyboardStep.ENABLE.value
        val end = OnboardingKeyboardStep.ACTIVE.value
        return if (step in start until end) {
            val currentStep = (step)
            // With four stepItems the total is 4 - 2 = 2, and step is passed as the current number
            // without adjustment.
            val totalSteps = stepItems.size - 2
            app.getString(R.string.step_format_2, currentStep, totalSteps)
        } else {
            ""
        }
    }

    fun completeOnboarding() {
        // Passes the onboarding keys to preference.h with false, 0, "[]" and "" and then resets
        // OnboardingStepTracker; it emits no event and leaves uiState unchanged.
        preference.h("BOOL_MARKED_OPEN_ONBOARDING", false)
        preference.h("INT_ONBOARDING_CURRENT_STEP", 0) // Reset step
        preference.h("STRING_ONBOARDING_SURVEY_SELECTIONS", "[]") // Reset survey
        preference.h("STRING_ONBOARDING_SURVEY_OTHER_TEXT", "") // Reset survey
        OnboardingStepTracker.reset()
    }

    fun onActionButtonClick() {
        viewModelScope.launch {
            val localCurrentPage = OnboardingKeyboardStep.fromValue(_uiState.value.currentStep)
            when (localCurrentPage) {
                // Leaves the intro and tracks ENABLE directly, then runs a status check that, now
                // past INTRO, may move on to SWITCH or ACTIVE at once; that check tracks again
                // only if the step differs from ENABLE.
                OnboardingKeyboardStep.INTRO -> {
                    val nextPosition = OnboardingKeyboardStep.ENABLE
                    _uiState.update {
                        it.copy(
                            currentStep = nextPosition.value,
                            stepIndicatorText = getStepIndicatorText(nextPosition.value)
                        )
                    }
                    OnboardingStepTracker.trackStep(nextPosition.value + 6)
                    updateKeyboardStatus()
                }

                // The other three steps only emit an event; the step itself changes later, when a
                // status check sees new readings.
                OnboardingKeyboardStep.ENABLE -> {
                    _events.emit(Event.EnableKeyboardEvent)
                }

                OnboardingKeyboardStep.SWITCH -> {
                    _events.emit(Event.SwitchKeyboardEvent)
                }

                OnboardingKeyboardStep.ACTIVE -> {
                    _events.emit(Event.KeyboardSetupCompleteEvent)
                }
            }
        }
    }

    fun onSkipClick() {
        viewModelScope.launch {
            val currentStep = OnboardingKeyboardStep.fromValue(_uiState.value.currentStep)
            // Skipping asks first only on SWITCH with the keyboard already enabled; from any other
            // step, INTRO included, it skips straight away.
            if (currentStep == OnboardingKeyboardStep.SWITCH && _uiState.value.hasSwitch) {
                // Ask the user before skipping
                _events.emit(Event.ShowSkipDialogEvent)
            } else {
                withContext(Dispatchers.IO) {
                    AnalyticsTracker.logEvent(STEP_SKIP)
                }
                // The skip event goes out before the completion event, and each emit suspends
                // until the collectors take it.
                _events.emit(Event.SkipKeyboardEvent("skip_keyboard"))
                _events.emit(Event.KeyboardSetupCompleteEvent)
            }
        }
    }

    // Public functions for dialog actions
    fun onLaterDialog() {
        // Runs the same sequence as the direct branch of onSkipClick: log the skip, then emit the
        // skip and completion events.
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                AnalyticsTracker.logEvent(STEP_SKIP)
            }
            _events.emit(Event.SkipKeyboardEvent("skip_keyboard"))
            _events.emit(Event.KeyboardSetupCompleteEvent)
        }
    }

    fun onContinueDialog() {
        viewModelScope.launch {
            // Emits the same event the action button emits on SWITCH.
            _events.emit(Event.SwitchKeyboardEvent)
        }
    }

    companion object {
        /**
         * Logged by both onSkipClick and onLaterDialog.
         */
        private const val STEP_SKIP = "skip"
    }
}
