package ai.fenribex.grammargpt.ui.onboarding.onboarding11

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.models.ObSurveyRoleSelection
import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import ai.fenribex.grammargpt.ui.onboarding.onboarding11.uistate.LogicalPersona
import ai.fenribex.grammargpt.ui.onboarding.onboarding11.uistate.Onboarding11Persona
import ai.fenribex.grammargpt.ui.onboarding.onboarding11.uistate.TransformState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.solvaza.library.managers.BaseSharePreference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AnalyticsTracker
import unnamed.Onboarding11Event
import unnamed.Onboarding11UiState
import unnamed.SharePreferenceWriter
import unnamed.TourFeature

class Onboarding11ViewModel(
    internal val preference: BaseSharePreference
) : ViewModel() {

    private val _uiState = MutableStateFlow(Onboarding11UiState())
    val uiState: StateFlow<Onboarding11UiState> = _uiState.asStateFlow()

    /**
     * With no replay and no buffer, an event emitted while nothing collects is dropped, and emit
     * suspends until every active collector has received it.
     */
    private val _events = MutableSharedFlow<Onboarding11Event>()
    val events: SharedFlow<Onboarding11Event> = _events.asSharedFlow()

    private var tourAutoTimerJob: Job? = null

    private var introAutoTimerJob: Job? = null

    var lastAnimatedStep: Onboarding11Step? = null

    var lastAnimatedTransformState: TransformState? = null

    init {
        // The tour list is filled from the default persona so it is never empty before a selection
        // is made. startTourAutoTimer does nothing on an empty list.
        val selectedPersona = _uiState.value.selection.persona
        _uiState.update { it.copy(tour = it.tour.copy(features = getTourFeatures(selectedPersona))) }
    }

    /**
     * Updates the survey selection by validating the input, persisting the user's role to
     * shared preferences, and advancing to the next onboarding step.
     *
     * If [text] is blank, emits [Onboarding11Event.ShowMessage] with a "Please enter your purpose"
     * message instead of completing the action. On success, stores [text] in the selection state,
     * writes [ObSurveyRoleSelection.WORK] to [SharedPreferenceKey.INT_ONBOARDING_SURVEY_1_SELECTION],
     * tracks an onboarding selection event for "others", and calls [onNavigateNext].
     *
     * @param text The free-text purpose the user entered. Must not be blank.
     */
    fun onConfirmOther(text: String) {
        viewModelScope.launch {
            // Blank means empty or whitespace only, so "   " shows the message and nothing is
            // stored or tracked.
            if (text.isNotBlank()) {
                // The text is stored before the write and the analytics call, so the state holds
                // it even if navigation follows.
                _uiState.update { it.copy(selection = it.selection.copy(otherText = text)) }
                withContext(Dispatchers.Default) {
                    // The preference write runs on Dispatchers.Default, and navigation waits for
                    // it to finish.
                    SharePreferenceWriter.putInt(preference, SharedPreferenceKey.INT_ONBOARDING_SURVEY_1_SELECTION, ObSurveyRoleSelection.WORK.value)
                }
                // The "others" label is sent together with the user's own text, unlike the other
                // personas, which repeat their name.
                AnalyticsTracker.trackOnboardingSelection(Onboarding11Persona.OTHERS.name.lowercase(), text)
                onNavigateNext()
            } else {
                _events.emit(Onboarding11Event.ShowMessage(R.string.please_enter_your_purpose))
            }
        }
    }

    /**
     * Handles the "Get Started" action by tracking the user interaction and
     * advancing to the next onboarding step.
     */
    fun onGetStartedClick() {
        // The click is tracked before the step changes.
        AnalyticsTracker.trackGetStarted()
        onNavigateNext()
    }

    /**
     * Handles the back navigation action by reverting to the previous onboarding step.
     * This function maps the current [Onboarding11Step] to its preceding step, providing
     * smooth navigation in reverse order through the onboarding flow.
     *
     * The navigation follows this reverse flow:
     * - [Onboarding11Step.SURVEY_OTHER] / [Onboarding11Step.TRANSFORM] → [Onboarding11Step.SURVEY]
     * - [Onboarding11Step.SURVEY] → [Onboarding11Step.PRE_SURVEY]
     * - [Onboarding11Step.PRE_SURVEY] → [Onboarding11Step.INTRO_2]
     * - [Onboarding11Step.INTRO_2] → [Onboarding11Step.INTRO_1]
     * - [Onboarding11Step.FUNCTION_TOUR] → [Onboarding11Step.TRANSFORM]
     * - [Onboarding11Step.INTRO_1] → No-op (first screen, cannot go back)
     *
     * This function is typically called when the user presses the back button or
     * swipes back in the onboarding UI.
     */
    fun onNavigateBack() {
        // This when has no else branch, so adding a step will not compile until a back target is
        // chosen for it.
        val previousStep = when (uiState.value.step) {
            // Returning here skips updateStep, so the running timers are left untouched.
            Onboarding11Step.INTRO_1 -> return
            Onboarding11Step.INTRO_2 -> Onboarding11Step.INTRO_1
            Onboarding11Step.PRE_SURVEY -> Onboarding11Step.INTRO_2
            Onboarding11Step.SURVEY -> Onboarding11Step.PRE_SURVEY
            Onboarding11Step.SURVEY_OTHER -> Onboarding11Step.SURVEY
            // The back target is always SURVEY, even when TRANSFORM was reached from SURVEY_OTHER.
            // previousStep is not consulted.
            Onboarding11Step.TRANSFORM -> Onboarding11Step.SURVEY
            Onboarding11Step.FUNCTION_TOUR -> Onboarding11Step.TRANSFORM
        }
        // updateStep applies the change inside a launched coroutine, so uiState.step may not yet
        // show previousStep when this returns.
        updateStep(previousStep)
    }

    /**
     * Handles forward navigation by advancing to the next onboarding step.
     * This function maps the current [Onboarding11Step] to its successor, providing
     * smooth linear navigation through the onboarding flow.
     *
     * The navigation follows this sequential flow:
     * - [Onboarding11Step.INTRO_1] → [Onboarding11Step.INTRO_2]
     * - [Onboarding11Step.INTRO_2] → [Onboarding11Step.PRE_SURVEY]
     * - [Onboarding11Step.PRE_SURVEY] → [Onboarding11Step.SURVEY]
     * - [Onboarding11Step.SURVEY] / [Onboarding11Step.SURVEY_OTHER] → [Onboarding11Step.TRANSFORM]
     * - [Onboarding11Step.TRANSFORM] → [Onboarding11Step.FUNCTION_TOUR]
     * - [Onboarding11Step.FUNCTION_TOUR] → Completes onboarding (no step update)
     *
     * This function is typically called when the user presses a "Next" button or
     * naturally progresses through the onboarding screens.
     */
    fun onNavigateNext() {
        val nextStep = when (uiState.value.step) {
            // SURVEY and SURVEY_OTHER both lead to TRANSFORM.
            Onboarding11Step.INTRO_1 -> Onboarding11Step.INTRO_2
            Onboarding11Step.INTRO_2 -> Onboarding11Step.PRE_SURVEY
            Onboarding11Step.PRE_SURVEY -> Onboarding11Step.SURVEY
            Onboarding11Step.SURVEY -> Onboarding11Step.TRANSFORM
            Onboarding11Step.SURVEY_OTHER -> Onboarding11Step.TRANSFORM
            Onboarding11Step.TRANSFORM -> Onboarding11Step.FUNCTION_TOUR
            // The step stays FUNCTION_TOUR, so the tour timer keeps running, and each further call
            // emits Complete again.
            Onboarding11Step.FUNCTION_TOUR -> {
                onCompleteOnboarding()
                return
            }
        }
        // updateStep applies the change inside a launched coroutine, so uiState.step may not yet
        // show nextStep when this returns.
        updateStep(nextStep)
    }

    /**
     * Updates the other purpose text field in the UI state as the user types.
     * This function is called when the user enters text in the "Other" input field,
     * allowing them to specify a custom use case when none of the predefined personas
     * match their needs.
     *
     * The text is stored in the selection state.
     *
     * @param text The custom purpose text entered by the user.
     */
    fun onOtherPurposeTextChanged(text: String) {
        // This only updates state on each keystroke. Nothing is persisted until onConfirmOther.
        _uiState.update { it.copy(selection = it.selection.copy(otherText = text)) }
    }

    /**
     * Returns the list of tour features for the selected persona, based on its
     * [LogicalPersona]:
     *
     * - [LogicalPersona.STUDENT]: paraphrasing, synonym finding and the AI keyboard
     * - [LogicalPersona.WORKER]: grammar checking, email rewriting and the AI keyboard
     *
     * @param persona The selected persona used to determine which tour features to display.
     * @return A list of [TourFeature] items tailored to the persona.
     */
    private fun getTourFeatures(persona: Onboarding11Persona): List<TourFeature> {
        // Each persona is reduced to STUDENT or WORKER, so several personas share one tour list.
        return when (persona.toLogicalPersona()) {
            LogicalPersona.STUDENT -> {
                listOf(
                    TourFeature(
                        titleRes = R.string.paraphrase,
                        imageRes = R.drawable.bg_ob11_function_student_paraphrase,
                        descRes = R.string.rewrite_your_ideas_in_your_own_words_no_more_plagiarism_worries
                    ),
                    TourFeature(
                        titleRes = R.string.synonym_finder,
                        imageRes = R.drawable.bg_ob11_function_student_synonym,
                        descRes = R.string.upgrade_your_vocabulary_never_repeat_the_same_word_twice
                    ),
                    TourFeature(
                        titleRes = R.string.ai_keyboard,
                        imageRes = R.drawable.bg_ob11_function_ai_keyboard,
                        descRes = R.string.works_in_gmail_notion_slack_wherever_you_type
                    )
                )
            }
            LogicalPersona.WORKER -> {
                listOf(
                    TourFeature(
                        titleRes = R.string.grammar_check_and_paraphrase,
                        imageRes = R.drawable.bg_ob11_function_worker_grammar_paraphrase,
                        descRes = R.string.catch_every_mistake_before_your_content_goes_live_no_more_embarrassing_errors
                    ),
                    TourFeature( // Email Rewrite
                        titleRes = R.string.email_rewrite,
                        imageRes = R.drawable.bg_ob11_function_worker_email,
                        descRes = R.string.compose_and_reply_emails_that_match_the_right_tone_to_every_situation
                    ),
                    TourFeature( // Keyboard
                        titleRes = R.string.ai_keyboard,
                        imageRes = R.drawable.bg_ob11_function_ai_keyboard,
                        descRes = R.string.works_in_gmail_notion_slack_wherever_you_type
                    )
                )
            }
        }
    }

    /**
     * Handles persona selection from the survey screen with support for the "Others" option.
     * This function processes the user's persona choice and updates both the UI state and
     * SharedPreferences, then advances to the appropriate next step.
     *
     * **For personas other than OTHERS**:
     * - Saves the role to SharedPreferences (STUDY for ACADEMICS, WORK otherwise)
     * - Tracks the selection via analytics
     * - Automatically navigates to the next onboarding step
     *
     * **For [Onboarding11Persona.OTHERS]**:
     * - Navigates to a custom persona entry screen ([Onboarding11Step.SURVEY_OTHER])
     * - Does NOT save to SharedPreferences yet (will be saved in [onConfirmOther])
     * - Does NOT auto-advance (waits for custom input confirmation)
     *
     * @param persona The selected [Onboarding11Persona]. Use [Onboarding11Persona.OTHERS]
     *        to trigger custom entry flow. For standard personas, this function automatically
     *        navigates to the next step.
     * @param otherText The text entered by user for "Others" option. Defaults to empty string.
     *        For non-OTHERS personas, can be empty.
     */
    fun onPersonaSelected(persona: Onboarding11Persona, otherText: String = "") {
        viewModelScope.launch {
            // The features are rebuilt for the new persona, but the tour index is kept. Both lists
            // have 3 entries, so the index stays in range.
            _uiState.update {
                it.copy(
                    selection = it.selection.copy(persona = persona, otherText = otherText),
                    tour = it.tour.copy(features = getTourFeatures(persona))
                )
            }

            // OTHERS writes no preference here. The role is written only when onConfirmOther
            // receives non-blank text, and it is always stored as WORK.
            if (persona == Onboarding11Persona.OTHERS) {
                updateStep(Onboarding11Step.SURVEY_OTHER)
                return@launch
            } else {
                // ACADEMICS maps to STUDY, and every other persona reaching this branch maps to
                // WORK.
                val intValue = when (persona) {
                    Onboarding11Persona.ACADEMICS -> ObSurveyRoleSelection.STUDY.value
                    else -> ObSurveyRoleSelection.WORK.value
                }
                withContext(Dispatchers.Default) {
                    SharePreferenceWriter.putInt(preference, SharedPreferenceKey.INT_ONBOARDING_SURVEY_1_SELECTION, intValue)
                }

                // The lowercased enum name is sent as both the selection and its text, for example
                // ACADEMICS becomes "academics".
                val selectionText = persona.name.lowercase()
                AnalyticsTracker.trackOnboardingSelection(selectionText, selectionText)
                onNavigateNext()
            }
        }
    }

    /**
     * Handles manual chip selection in the function tour.
     * When the user taps a feature chip, this function:
     * 1. Updates the tour to show the selected feature immediately
     * 2. Restarts the auto-rotation timer, which waits [TOUR_AUTO_NEXT_DELAY] before cycling
     *    to the next feature
     *
     * This allows users to explore specific features at their own pace while ensuring
     * the tour continues automatically if the user doesn't interact.
     *
     * @param index The zero-based index of the selected feature chip in the current persona's feature list.
     */
    fun onTourChipSelected(index: Int) {
        // The index is stored without a range check. The timer then continues from it with (index
        // + 1) % featureCount.
        _uiState.update { it.copy(tour = it.tour.copy(index = index)) }
        // Restarting the timer makes the next automatic move wait a full TOUR_AUTO_NEXT_DELAY
        // after the tap.
        startTourAutoTimer()
    }

    /**
     * Handles the Call-To-Action (CTA) click for the transform demo screen.
     * This function implements a state machine that cycles through three states:
     *
     * 1. **GRAMMAR** → **PARAPHRASE** (first click, with 2-second animation delay)
     * 2. **PARAPHRASE** → **FINAL** (second click, with 2-second animation delay)
     * 3. **FINAL** → Advances to next screen (third click)
     *
     * The animation state prevents rapid clicking during transitions. Each state
     * transition includes a 2-second delay to provide visual feedback and allow
     * the user to understand what changed.
     *
     * The state machine ensures the transform demo plays to completion and triggers
     * navigation to the feature tour screen.
     */
    fun onTransformCtaClick() {
        // Prevent multiple clicks while animating
        if (uiState.value.transform.isAnimating) return

        viewModelScope.launch {
            // The guard only returns early while isAnimating is true, which lasts for
            // TRANSFORM_DELAY after a GRAMMAR or PARAPHRASE tap.
            when (val currentState = uiState.value.transform.state) {
                TransformState.FINAL -> {
                    // Already at final state, navigate to next screen
                    onNavigateNext()
                }
                TransformState.GRAMMAR, TransformState.PARAPHRASE -> {
                    // The else branch cannot be reached inside this branch. It exists only to make
                    // the when exhaustive.
                    val nextState = when (currentState) {
                        TransformState.GRAMMAR -> TransformState.PARAPHRASE
                        TransformState.PARAPHRASE -> TransformState.FINAL
                        else -> currentState
                    }

                    // Start animation
                    _uiState.update {
                        it.copy(transform = it.transform.copy(isAnimating = true))
                    }

                    // Wait for animation duration
                    delay(TRANSFORM_DELAY)

                    // Update to next state and stop animating
                    _uiState.update {
                        // The new state and isAnimating = false are applied in one update, so
                        // observers never see the new state while it is still flagged as
                        // animating.
                        it.copy(
                            transform = it.transform.copy(
                                state = nextState,
                                isAnimating = false
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Pauses all active onboarding timers to prevent unwanted transitions.
     * This function cancels both the intro screen auto-advance timer and the function tour
     * auto-rotation timer.
     *
     * This function should be called when the user navigates away from the onboarding screen
     * or when the app goes to the background. When the user returns to the screen, use
     * [resumeTimers] to restart the appropriate timer based on the current step.
     *
     * What gets paused:
     * - [introAutoTimerJob]: Prevents auto-advance while user is not viewing
     * - [tourAutoTimerJob]: Pauses feature rotation during inactivity
     *
     * @see resumeTimers For restarting timers when user returns to the screen
     */
    fun pauseTimers() {
        // The jobs are only cancelled, not replaced. resumeTimers starts new ones based on the
        // current step.
        if (introAutoTimerJob?.isActive == true) {
            introAutoTimerJob?.cancel()
        }

        if (tourAutoTimerJob?.isActive == true) {
            tourAutoTimerJob?.cancel()
        }
    }

    /**
     * Resumes appropriate auto-timers based on the current onboarding step when the user
     * returns to the onboarding screen.
     *
     * This function restarts only the timer relevant to the current step:
     *
     * **For intro steps** (INTRO_1, PRE_SURVEY):
     * - Starts the auto-advance timer ([INTRO_DELAY] for INTRO_1, [PRE_SURVEY_DELAY] for PRE_SURVEY)
     * - After the timer expires, the screen automatically advances to the next step
     *
     * **For function tour step** (FUNCTION_TOUR):
     * - Restarts the auto-rotation timer that cycles through features every 5 seconds
     * - The tour continues from the current feature index
     *
     * **For other steps**: No timers are restarted
     *
     * @see pauseTimers For pausing timers when user leaves the screen
     * @see startAutoTransitionTimer For details on intro screen auto-advance behavior
     * @see startTourAutoTimer For details on tour feature rotation behavior
     */
    fun resumeTimers() {
        when (uiState.value.step) {
            // INTRO_2 has no timer, so it is not resumed here.
            Onboarding11Step.INTRO_1, Onboarding11Step.PRE_SURVEY -> startAutoTransitionTimer()
            Onboarding11Step.FUNCTION_TOUR -> startTourAutoTimer()
            else -> { /* Do Nothing */ }
        }
    }

    /**
     * Starts or restarts the auto-rotation timer for the function tour feature cycling.
     * This function manages the timer that cycles through different feature demonstrations
     * every [TOUR_AUTO_NEXT_DELAY] milliseconds (5 seconds). It includes safety checks
     * to prevent crashes when cycling through features.
     *
     * The timer:
     * - Only operates when features are available in the current persona's tour
     * - Safely cycles through features using modulo arithmetic to prevent index out of bounds
     * - Can be manually reset by user interaction via [onTourChipSelected]
     */
    fun startTourAutoTimer() {
        // Cancel existing timer if active
        if (tourAutoTimerJob?.isActive == true) {
            // Cancelling first ensures only one rotation loop updates the index at a time.
            tourAutoTimerJob?.cancel()
        }

        // Don't start timer if no features available
        val featureCount = uiState.value.tour.features.size
        // featureCount is read once here, and the loop keeps using it even if the features list is
        // replaced later. Restart this timer after changing features so the modulo matches the new
        // size.
        if (featureCount == 0) return

        // Launch new auto-cycling timer
        tourAutoTimerJob = viewModelScope.launch {
            // The loop ends only through cancellation: pauseTimers, updateStep, a restart of this
            // timer, or clearing of viewModelScope.
            while (true) {
                delay(TOUR_AUTO_NEXT_DELAY)
                _uiState.update {
                    // With the three-feature lists below, the index runs 0 → 1 → 2 → 0, because (2
                    // + 1) % 3 = 0.
                    val newIndex = (it.tour.index + 1) % featureCount

                    it.copy(
                        tour = it.tour.copy(index = newIndex)
                    )
                }
            }
        }
    }

    /**
     * Completes the onboarding flow.
     * This function tracks the completion event and emits [Onboarding11Event.Complete],
     * which the UI observes to perform the actual navigation away from onboarding.
     */
    private fun onCompleteOnboarding() {
        viewModelScope.launch {
            // The completion is tracked before Complete is emitted, so it is recorded even if the
            // UI leaves as soon as it receives the event.
            AnalyticsTracker.trackOnboardingCompleted()
            _events.emit(Onboarding11Event.Complete)
        }
    }

    /**
     * Private helper function that handles state transitions in the onboarding flow.
     * This function:
     * 1. Updates the current step and stores the previous step for navigation context
     * 2. Cancels any existing timers (intro auto-timer and tour auto-timer)
     * 3. Starts the appropriate timer based on the new step type:
     *    - Intro steps (INTRO_1, PRE_SURVEY): Starts auto-advance timer
     *    - Function tour step (FUNCTION_TOUR): Starts auto-rotation timer
     *    - Other steps: No timer started
     *
     * This centralizes timer management and ensures only one timer type is active
     * at a time based on the current onboarding phase.
     *
     * @param step The [Onboarding11Step] to transition to.
     */
    private fun updateStep(step: Onboarding11Step) {
        viewModelScope.launch {
            // The step must be written before the timers start, because startAutoTransitionTimer
            // reads the current step to pick its delay and the step it tracks.
            _uiState.update { it.copy(step = step, previousStep = it.step) }

            // Both timers are cancelled on every step change, so at most one timer type runs, and
            // only for INTRO_1, PRE_SURVEY or FUNCTION_TOUR.
            if (introAutoTimerJob?.isActive == true) {
                introAutoTimerJob?.cancel()
            }

            if (tourAutoTimerJob?.isActive == true) {
                tourAutoTimerJob?.cancel()
            }

            // INTRO_2 and the later survey steps never auto-advance.
            if (step == Onboarding11Step.INTRO_1 || step == Onboarding11Step.PRE_SURVEY) {
                startAutoTransitionTimer()
            }

            if (step == Onboarding11Step.FUNCTION_TOUR) {
                startTourAutoTimer()
            }
        }
    }

    /**
     * Starts or restarts the auto-transition timer for intro screens (INTRO_1, PRE_SURVEY).
     * This function manages a timer that automatically advances the user to the next step
     * after a delay, but only if they haven't manually navigated during that time.
     *
     * The timer behavior:
     * - [Onboarding11Step.PRE_SURVEY] auto-advances after [PRE_SURVEY_DELAY]
     * - Other screens auto-advance after [INTRO_DELAY]
     * - Cancels any existing timer before starting a new one
     * - Automatically advances to next step if user is still on the same step after delay
     *
     * @see INTRO_DELAY for intro screen delay (4 seconds)
     * @see PRE_SURVEY_DELAY for pre-survey screen delay (2.5 seconds)
     */
    private fun startAutoTransitionTimer() {
        // Cancel existing timer if active
        if (introAutoTimerJob?.isActive == true) {
            introAutoTimerJob?.cancel()
        }

        // Store the step this timer is tracking
        val trackedStep = uiState.value.step

        // The job is stored so that updateStep, pauseTimers or a restart can cancel it.
        introAutoTimerJob = viewModelScope.launch {
            // A fresh full delay is used every time, so leaving PRE_SURVEY after 2 s and returning
            // waits another 2500 ms, not the remaining 500 ms.
            delay(if (trackedStep == Onboarding11Step.PRE_SURVEY) PRE_SURVEY_DELAY else INTRO_DELAY)
            // Only advance if still on the same step (no manual navigation occurred)
            if (uiState.value.step == trackedStep) {
                onNavigateNext()
            }
        }
    }

    /**
     * Companion object containing timing constants for the onboarding flow.
     * All delay values are in milliseconds and control various animation and transition timings
     * throughout the onboarding process.
     */
    companion object {
        /** Delay for intro screen auto-advance (4 seconds) */
        private const val INTRO_DELAY = 4000L

        /** Delay for pre-survey screen auto-advance (2.5 seconds) */
        private const val PRE_SURVEY_DELAY = 2500L

        /** Delay between tour screen auto-transitions (5 seconds) */
        private const val TOUR_AUTO_NEXT_DELAY = 5000L

        /** Animation duration for text transformations (2 seconds) */
        private const val TRANSFORM_DELAY = 2000L
    }
}
