/*
 * Derives the keyboard setup page from the system state (is the keyboard enabled, is it the
 * default) and publishes it as a StateFlow, while one-off navigation requests go out on a
 * SharedFlow. Every refresh runs on a background coroutine and overwrites the step, both flags and
 * the step label in a single update. Button and dialog handlers read the current step to decide
 * which event to send. Regaining window focus triggers a refresh, so changes made in system
 * screens are picked up.
 */
package ai.fenribex.grammargpt.feature.onboarding.onboarding_keyboardsetup

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.feature.keyboard.ext.isDefaultKeyboard
import ai.fenribex.grammargpt.feature.keyboard.ext.isKeyboardEnabled
import ai.fenribex.grammargpt.feature.keyboard.ext.showKeyboardPicker
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import co.solvaza.library.managers.BaseSharePreference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import unnamed.Analytics
import unnamed.AnalyticsEvent
import unnamed.OnboardingKeyboardSetupUiState
import unnamed.OnboardingPage

class OnboardingKeyboardSetupViewModel(
    val app: Application,
    val preference: BaseSharePreference
) : AndroidViewModel(application = app) {

    private val _uiState =
        MutableStateFlow(OnboardingKeyboardSetupUiState(0, false, false, ""))
    val uiState = _uiState.asStateFlow()

    /**
     * Becomes true at the end of init, which can happen before the refresh launched there has
     * finished.
     */
    var initialized: Boolean = false

    /**
     * Has no replay and no buffer. An event emitted while nothing is collecting is lost.
     */
    private val _event: MutableSharedFlow<OnboardingKeyboardSetupEvent> = MutableSharedFlow()
    val events = _event.asSharedFlow()

    // Pages of the keyboard setup flow: intro, enable, switch, active.
    // A description of -1 means the page has none.
    val steps: Array<OnboardingPage> = arrayOf(
        OnboardingPage(
            R.string.keyboard_setup_intro_title,
            R.string.set_up_keyboard_action,
            R.drawable.ob_keyboard_page_0,
            R.string.keyboard_setup_intro_desc
        ),
        OnboardingPage(
            R.string.turn_on_grammar_keyboard,
            R.string.turn_on_grammar_keyboard_action,
            R.drawable.ob_keyboard_page_1,
            R.string.turn_on_grammar_keyboard_desc
        ),
        OnboardingPage(
            R.string.switch_to_grammar_keyboard,
            R.string.switch_to_grammar_keyboard_action,
            R.drawable.ob_keyboard_page_2,
            -1
        ),
        OnboardingPage(
            R.string.grammar_keyboard_is_active,
            R.string.get_started,
            R.drawable.ob_keyboard_page_3,
            R.string.grammar_keyboard_is_active_desc
        )
    )

    /** Step label for [step], or empty outside the range from ENABLE up to ACTIVE. */
    fun stepLabel(step: Int): String {
        // Because the range uses until, ACTIVE itself gets no label. The total passed to the
        // format is steps.size - 2, which is 2 for the four pages.
        if (step !in OnboardingKeyboardStep.ENABLE.value until OnboardingKeyboardStep.ACTIVE.value) return ""
        return app.getString(R.string.step_format_2, step, steps.size - 2)
    }

    init {
        // The refresh runs on its own IO coroutine, so it may finish after the marker below is
        // stored.
        refreshKeyboardStatus()
        preference.storeData(true, "BOOL_MARKED_OPEN_ONBOARDING")
        initialized = true
    }

    fun refreshKeyboardStatus() {
        // Each call starts a separate coroutine. If refreshes overlap, whichever updates last
        // wins.
        viewModelScope.launch(Dispatchers.IO) {
            updateKeyboardStatus()
        }
    }

    /** The page follows the keyboard: selected -> ACTIVE, enabled -> SWITCH, else ENABLE once past INTRO. */
    private fun updateKeyboardStatus() {
        val active = app.isDefaultKeyboard()
        val enabled = app.isKeyboardEnabled()
        // Example: keyboard enabled but not default gives SWITCH whatever the current step is.
        // Neither enabled nor default while on INTRO keeps INTRO, so the first refresh does not
        // skip the intro page.
        val current = _uiState.value.currentStep
        val step = when {
            active -> OnboardingKeyboardStep.ACTIVE.value
            enabled -> OnboardingKeyboardStep.SWITCH.value
            current == OnboardingKeyboardStep.INTRO.value -> current
            else -> OnboardingKeyboardStep.ENABLE.value
        }
        // The label is computed from the same step inside one update, so the label and the page
        // cannot disagree.
        _uiState.update {
            it.copy(currentStep = step, isMethodInputActive = active, isMethodInputEnabled = enabled, stepIndicatorText = stepLabel(step))
        }
    }

    private fun emit(event: OnboardingKeyboardSetupEvent) {
        // Launched because emit on a SharedFlow suspends. Nothing is sent after the ViewModel is
        // cleared.
        viewModelScope.launch { _event.emit(event) }
    }

    /** The page's action button: go on from the intro, open the settings, pick the keyboard, or finish. */
    fun onContinueClicked() {
        when (OnboardingKeyboardStep.fromIndex(_uiState.value.currentStep)) {
            OnboardingKeyboardStep.INTRO -> {
                // The page moves to ENABLE right away, then the refresh may push it on to SWITCH
                // or ACTIVE if the keyboard is already set up.
                _uiState.update { it.copy(currentStep = OnboardingKeyboardStep.ENABLE.value) }
                refreshKeyboardStatus()
            }
            OnboardingKeyboardStep.ENABLE -> emit(OnboardingKeyboardSetupEvent.OpenImeSettings)
            // The picker is opened directly rather than through an event. Its outcome is read when
            // focus returns.
            OnboardingKeyboardStep.SWITCH -> app.showKeyboardPicker()
            OnboardingKeyboardStep.ACTIVE -> emit(OnboardingKeyboardSetupEvent.OpenMainActivity)
        }
    }

    /** Skipping asks first whether to keep setting up; on the last page it just finishes. */
    fun onSkipClicked() {
        // On the last page, skipping just finishes, with no dialog.
        if (_uiState.value.currentStep == OnboardingKeyboardStep.ACTIVE.value) {
            emit(OnboardingKeyboardSetupEvent.OpenMainActivity)
        } else {
            emit(OnboardingKeyboardSetupEvent.ShowContinueDialog)
        }
    }

    /**
     * The dialog's continue choice performs whatever action the main button would take on the
     * current page.
     */
    fun onContinueDialog() = onContinueClicked()

    fun onLaterDialog() {
        Analytics.trackEvent(AnalyticsEvent("onboarding", mapOf("skip" to "skip_keyboard")))
        emit(OnboardingKeyboardSetupEvent.OpenMainActivity)
    }

    /** The picker is a system window: the keyboard may have changed when focus comes back. */
    fun onWindowFocusChanged(hasFocus: Boolean) {
        // Losing focus is ignored. Only regaining it refreshes.
        if (hasFocus) refreshKeyboardStatus()
    }
}
