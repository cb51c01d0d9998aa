/*
 * Drives the keyboard setup guide through the steps INTRO, ENABLE, SWITCH and ACTIVE. The screen
 * sends KeyboardSetupAction values to onAction. Step state lives in _guideState, while one-shot
 * navigation requests go out through _guideEvent for the fragment to act on. computeGuideStatus
 * reads the system IME status on an IO thread and writes the chosen step and its progress text
 * back on Main. advanceGuideStep either moves INTRO to ENABLE itself or leaves the move to the
 * fragment by emitting a navigation event.
 */
package ai.fenribex.grammargpt.feature.keyboard.setup

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.feature.keyboard.ext.isDefaultKeyboard
import ai.fenribex.grammargpt.feature.keyboard.ext.isKeyboardEnabled
import ai.fenribex.grammargpt.feature.keyboard.setup.guide.KeyboardSetupGuideStep
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import co.solvaza.library.managers.BaseSharePreference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.GuideEvent
import unnamed.GuideNavigation
import unnamed.GuideStateUpdate
import unnamed.KeyboardSetupAction
import unnamed.KeyboardSetupGuideUiState

class KeyboardSetupViewModel(
    application: Application,
    private val sharePreference: BaseSharePreference,
) : AndroidViewModel(application) {

    private var hasAutoChecked = false

    /**
     * The lazy value is read once on first access and then reused for the ViewModel's lifetime;
     * refreshGuideStatus re-reads the live state instead.
     */
    private val keyboardEnabledFlow by lazy {
        getApplication<Application>().isKeyboardEnabled()
    }

    private val _guideState =
        MutableStateFlow(
            KeyboardSetupGuideUiState(
                currentStep = KeyboardSetupGuideStep.INTRO,
                isDefaultKeyboard = false,
                stepIndicatorText = "",
                showWindowCheck = false,
            )
        )

    val guideState: StateFlow<KeyboardSetupGuideUiState> = _guideState.asStateFlow()

    /**
     * With no replay or buffer, an event emitted while nothing collects is lost, and emit suspends
     * until every current collector has received it.
     */
    private val _guideEvent = MutableSharedFlow<GuideEvent>()
    val guideEvent = _guideEvent.asSharedFlow()

    // Resolves the guide step from the IME state and applies it on the main thread
    private suspend fun computeGuideStatus() {
        val app = getApplication<Application>()
        val isDefault = app.isDefaultKeyboard()
        val isEnabled = app.isKeyboardEnabled()
        val current = _guideState.value.currentStep

        // The checks run in priority order. Enabled but not default gives SWITCH. Neither enabled
        // nor default while on SWITCH falls back to ENABLE. Neither while still on INTRO keeps
        // INTRO, so a refresh never skips the intro screen.
        val nextStep = when {
            isDefault -> KeyboardSetupGuideStep.ACTIVE
            isEnabled -> KeyboardSetupGuideStep.SWITCH
            current != KeyboardSetupGuideStep.INTRO -> KeyboardSetupGuideStep.ENABLE
            else -> KeyboardSetupGuideStep.INTRO
        }

        // The status is read on IO, but the state write is moved to Main.
        withContext(Dispatchers.Main) {
            _guideState.update {
                it.copy(
                    currentStep = nextStep,
                    isDefaultKeyboard = isDefault,
                    stepIndicatorText = formatStepProgress(nextStep),
                )
            }
        }
    }

    fun onAction(action: KeyboardSetupAction) {
        when (action) {
            KeyboardSetupAction.Advance -> advanceGuideStep()
            KeyboardSetupAction.Back -> {
                val current = _guideState.value.currentStep
                val target = when (current) {
                    // Back on the first two steps emits None rather than Back.
                    KeyboardSetupGuideStep.INTRO, KeyboardSetupGuideStep.ENABLE -> GuideNavigation.None
                    else -> GuideNavigation.Back
                }
                emitGuideEvent(target)
            }

            KeyboardSetupAction.Next -> advanceGuideStep()
            KeyboardSetupAction.Continue -> emitGuideEvent(GuideNavigation.None)
            // Window focus, Resume and Pause all re-run the same status check on IO.
            KeyboardSetupAction.WindowFocusChanged -> viewModelScope.launch(Dispatchers.IO) {
                computeGuideStatus()
            }

            KeyboardSetupAction.Resume -> refreshGuideStatus()
            KeyboardSetupAction.Pause -> refreshGuideStatus()
        }
    }

    private fun emitGuideEvent(event: GuideEvent) {
        // Any GuideStateUpdate also hides the window check before the event goes out.
        if (event is GuideStateUpdate) {
            _guideState.update { it.copy(showWindowCheck = false) }
        }
        // emit can suspend, so it runs in viewModelScope and the caller is not blocked.
        viewModelScope.launch { _guideEvent.emit(event) }
    }

    private fun formatStepProgress(currentStep: KeyboardSetupGuideStep): String {
        val stepIndex = currentStep.value
        val start = KeyboardSetupGuideStep.ENABLE.value
        val end = KeyboardSetupGuideStep.ACTIVE.value
        // Only steps from ENABLE up to, but not including, ACTIVE get progress text, with a total
        // of ACTIVE.value minus ENABLE.value. Any other step, ACTIVE included, gets an empty
        // string.
        return if (stepIndex in start until end) {
            val total = end - start
            getApplication<Application>().getString(R.string.step_format_2, stepIndex, total)
        } else {
            ""
        }
    }

    private fun advanceGuideStep() {
        val current = _guideState.value.currentStep
        when (current) {
            // INTRO moves to ENABLE first, and the refresh then raises it to SWITCH or ACTIVE if
            // the keyboard is already enabled or default.
            KeyboardSetupGuideStep.INTRO -> {
                val nextStep = KeyboardSetupGuideStep.ENABLE
                _guideState.update {
                    it.copy(currentStep = nextStep, stepIndicatorText = formatStepProgress(nextStep))
                }
                refreshGuideStatus()
            }

            KeyboardSetupGuideStep.ENABLE -> emitGuideEvent(GuideNavigation.Enable)
            KeyboardSetupGuideStep.SWITCH -> emitGuideEvent(GuideNavigation.Switch)
            KeyboardSetupGuideStep.ACTIVE -> emitGuideEvent(GuideStateUpdate.RefreshWindowFocus)
        }
    }

    fun isKeyboardEnabled(): Boolean {
        return keyboardEnabledFlow
    }

    fun refreshGuideStatus() {
        viewModelScope.launch(Dispatchers.IO) {
            computeGuideStatus()
        }
    }
}
