/*
 * Drives a seven-step onboarding flow. One Onboarding11State, held in a StateFlow, carries the
 * current step, the chosen role and its free text, the demo transform state and the feature tour.
 * One-off UI reactions go out through a SharedFlow of Onboarding11Event. Navigation calls (goNext,
 * goBack and their wrappers) pick the neighbouring step and hand it to updateStep, which writes
 * the step and emits whatever event that step needs. Choosing a role rebuilds the tour cards. Two
 * viewModelScope timers also run: one advances the step once after three seconds, and the other
 * cycles the selected tour card every three seconds.
 */
package ai.fenribex.grammargpt.feature.onboarding.onboarding11

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.domain.model.onboarding.OnboardingRole
import ai.fenribex.grammargpt.feature.onboarding.onboarding11.uistate.LogicalPersona
import ai.fenribex.grammargpt.feature.onboarding.onboarding11.uistate.TransformState
import androidx.lifecycle.viewModelScope
import co.solvaza.library.managers.BaseSharePreference
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import unnamed.BaseViewModel
import unnamed.FunctionCard
import unnamed.Onboarding11State
import unnamed.PersonaSelection
import unnamed.TourState
import unnamed.TransformScreenState
import unnamed.toLogicalPersona

class Onboarding11ViewModel(
    private val preference: BaseSharePreference
) : BaseViewModel() {

    /**
     * Starts on INTRO_1 with the WORK role, empty other text, the GRAMMAR transform not loading
     * and tour index 0. The feature list starts empty and is filled by init.
     */
    private val _uiState = MutableStateFlow(
        Onboarding11State(
            Onboarding11Step.INTRO_1,
            null,
            PersonaSelection(OnboardingRole.WORK, ""),
            TransformScreenState(TransformState.GRAMMAR, false),
            TourState(0, emptyList())
        )
    )
    val uiState: StateFlow<Onboarding11State> = _uiState.asStateFlow()

    // Events Channel (Fire-and-forget)
    private val _events = MutableSharedFlow<Onboarding11Event>()
    /**
     * With no replay or buffer, an event emitted while nothing collects is not kept for a
     * collector that subscribes later.
     */
    val events = _events.asSharedFlow()

    /**
     * Previous step as tracked by updateStep alone. It stays null until the first updateStep call,
     * so it can differ from uiState.step, which starts at INTRO_1.
     */
    var currentStep: Onboarding11Step? = null
    /**
     * Transform state whose text animation the transform screen has already run. The fragment
     * writes it and compares it with the live state to choose between animating and drawing the
     * text statically, and it outlasts the fragment's view because it lives here.
     */
    var transformState: TransformState? = null

    // Dynamic cards based on role
    fun getFunctionCards(role: OnboardingRole): List<FunctionCard> {
        // Only the WORKER persona gets the grammar and email set, and every other persona falls
        // through to the student set. Both lists hold three cards and end with the same AI
        // keyboard card, each built from a string, a drawable and a second string resource.
        return if (role.toLogicalPersona() == LogicalPersona.WORKER) {
            listOf(
                FunctionCard(
                    R.string.grammar_check_and_paraphrase,
                    R.drawable.bg_ob11_function_worker_grammar_paraphrase,
                    R.string.catch_every_mistake_before_your_content_goes_live_no_more_embarrassing_errors
                ),
                FunctionCard(
                    R.string.email_rewrite,
                    R.drawable.bg_ob11_function_worker_email,
                    R.string.compose_and_reply_emails_that_match_the_right_tone_to_every_situation
                ),
                FunctionCard(
                    R.string.ai_keyboard,
                    R.drawable.bg_ob11_function_ai_keyboard,
                    R.string.works_in_gmail_notion_slack_wherever_you_type
                )
            )
        } else {
            // Student
            listOf(
                FunctionCard(
                    R.string.paraphrase,
                    R.drawable.bg_ob11_function_student_paraphrase,
                    R.string.rewrite_your_ideas_in_your_own_words_no_more_plagiarism_worries
                ),
                FunctionCard(
                    R.string.synonym_finder,
                    R.drawable.bg_ob11_function_student_synonym,
                    R.string.upgrade_your_vocabulary_never_repeat_the_same_word_twice
                ),
                FunctionCard(
                    R.string.ai_keyboard,
                    R.drawable.bg_ob11_function_ai_keyboard,
                    R.string.works_in_gmail_notion_slack_wherever_you_type
                )
            )
        }
    }

    /**
     * Held so that a restart can cancel the previous run. Both stay null until their timer first
     * starts.
     */
    var autoTransitionJob: Job? = null
    var tourJob: Job? = null

    /** The intro step whose entrance animation has already played. */
    private var lastAnimatedStep: Onboarding11Step? = null

    /**
     * Runs after the property initialisers above, so _uiState already exists here. It fills the
     * tour with the cards for the initial WORK role, since the constructor left the list empty.
     */
    init {
        // Load the function cards for the initial role
        val role = _uiState.value.persona.role
        _uiState.update { state ->
            state.copy(tour = state.tour.copy(features = getFunctionCards(role)))
        }
    }

    fun updateStep(newStep: Onboarding11Step) {
        // The work runs in a coroutine because emit suspends. The step is written before any event
        // goes out, so anything reacting to an event already sees the new step.
        viewModelScope.launch {

            // Read before it is overwritten so that SURVEY_OTHER can tell whether it was entered
            // from SURVEY.
            val oldState = currentStep
            currentStep = newStep
            _uiState.update { state -> state.copy(step = newStep) }
            // Emit event for UI reaction

            when (newStep) {
                Onboarding11Step.TRANSFORM -> {
                    // Entering TRANSFORM always asks for the GRAMMAR animation and layout,
                    // whatever transform state is currently stored.
                    _events.emit(Onboarding11Event.PlayTypingAnimation(TransformState.GRAMMAR))
                    _events.emit(Onboarding11Event.AnimateLayout(TransformState.GRAMMAR))
                }

                Onboarding11Step.SURVEY_OTHER -> {
                    // Focus is requested only on the SURVEY to SURVEY_OTHER move. Arriving from
                    // any other step, or from null on a first call, emits nothing.
                    if (oldState == Onboarding11Step.SURVEY) _events.emit(
                        Onboarding11Event.FocusEditText
                    )
                }

                Onboarding11Step.FUNCTION_TOUR -> {
                    // Entering the tour restarts the card cycling from the currently selected
                    // index.
                    startTourAutoTimer()
                }

                else -> {}
            }
        }
    }

    // --- Actions ---

    fun getLastAnimatedStep(): Onboarding11Step? = lastAnimatedStep

    fun setLastAnimatedStep(step: Onboarding11Step) {
        lastAnimatedStep = step
    }

    /**
     * onGetStartedClick and nextStep both go through goNext, so they share its step order.
     */
    fun onGetStartedClick() = goNext()

    /** The tour's chips pick a card; its complete button moves the flow on. */
    fun jumpToStep(index: Int) = setTourIndex(index)

    fun nextStep() = goNext()

    fun onNavigateBack() = goBack()

    fun onOtherPurposeTextChanged(text: String) {
        _uiState.update { state -> state.copy(persona = state.persona.copy(otherText = text)) }
    }

    /**
     * Calling this without otherText clears any text typed earlier. The cards are rebuilt for the
     * new role in the same update, so one emitted state never pairs a role with the other role's
     * cards.
     */
    fun onPersonaSelected(role: OnboardingRole, otherText: String = "") {
        viewModelScope.launch {
            _uiState.update { state ->
                state.copy(
                    persona = state.persona.copy(role = role, otherText = otherText),
                    tour = state.tour.copy(features = getFunctionCards(role))
                )
            }
        }
    }

    fun onConfirmOther(text: String) {
        viewModelScope.launch {
            _uiState.update { state ->
                state.copy(persona = state.persona.copy(otherText = text))
            }
        }
    }

    fun goBack() {
        // This when has no else, so the compiler makes it cover every Onboarding11Step; a new step
        // must be added both here and in goNext.
        val current = uiState.value.step
        val next = when (current) {
            // The first step has no predecessor, so the call changes nothing.
            Onboarding11Step.INTRO_1 -> return
            Onboarding11Step.INTRO_2 -> Onboarding11Step.INTRO_1
            Onboarding11Step.PRE_SURVEY -> Onboarding11Step.INTRO_2
            Onboarding11Step.SURVEY -> Onboarding11Step.PRE_SURVEY
            Onboarding11Step.SURVEY_OTHER -> Onboarding11Step.SURVEY // Step 5 -> Step 4
            Onboarding11Step.TRANSFORM -> Onboarding11Step.SURVEY // Step 6 (Skip 5)
            Onboarding11Step.FUNCTION_TOUR -> Onboarding11Step.TRANSFORM
        }
        updateStep(next)
    }

    fun goNext() {
        // Both SURVEY and SURVEY_OTHER lead to TRANSFORM. SURVEY_OTHER itself is never reached
        // from here, only through a direct updateStep call.
        val current = uiState.value.step
        val next = when (current) {
            Onboarding11Step.INTRO_1 -> Onboarding11Step.INTRO_2
            Onboarding11Step.INTRO_2 -> Onboarding11Step.PRE_SURVEY
            Onboarding11Step.PRE_SURVEY -> Onboarding11Step.SURVEY
            Onboarding11Step.SURVEY -> Onboarding11Step.TRANSFORM
            Onboarding11Step.SURVEY_OTHER -> Onboarding11Step.TRANSFORM 

            Onboarding11Step.TRANSFORM -> Onboarding11Step.FUNCTION_TOUR
            // The last step leaves the step unchanged: it emits CompleteOnboarding and returns
            // before updateStep.
            Onboarding11Step.FUNCTION_TOUR -> {
                onCompleteOnboarding()
                return // End of flow
            }
        }
        updateStep(next)
    }

    private fun onCompleteOnboarding() {
        viewModelScope.launch {
            _events.emit(Onboarding11Event.CompleteOnboarding)
        }
    }

    fun onTransformCtaClick() {
        // A click that arrives while the transform is still marked loading is dropped.
        if (uiState.value.transform.isLoading) return

        viewModelScope.launch {
            _uiState.update { state -> state.copy(transform = state.transform.copy(isLoading = true)) }
            // Worked example: GRAMMAR advances to PARAPHRASE, PARAPHRASE to DONE, and DONE stays
            // DONE. The loading flag is set and cleared inside the same coroutine with no
            // suspension in between.
            val next = when (uiState.value.transform.state) {
                TransformState.GRAMMAR -> TransformState.PARAPHRASE
                TransformState.PARAPHRASE -> TransformState.DONE
                else -> TransformState.DONE
            }
            _uiState.update { state ->
                state.copy(transform = state.transform.copy(state = next, isLoading = false))
            }
        }
    }

    fun setTourIndex(index: Int) {
        // The index is stored as given, without checking it against the card count.
        _uiState.update { state ->
            state.copy(tour = state.tour.copy(selectedIndex = index))
        }
        // Reset timer
        startTourAutoTimer()
    }

    fun startAutoTransitionTimer() {
        // Cancelling the earlier job keeps at most one pending advance.
        if (autoTransitionJob?.isActive == true) {
            autoTransitionJob?.cancel()
        }
        // Captured now so that, after the delay, the check can tell whether the step changed in
        // the meantime. If it did, the timer ends without moving.
        val expectedStep = uiState.value.step
        autoTransitionJob = viewModelScope.launch {
            delay(3_000)
            // Only advance if the user has not moved on in the meantime
            if (uiState.value.step == expectedStep) goNext()
        }
    }

    fun startTourAutoTimer() {
        if (tourJob?.isActive == true) {
            tourJob?.cancel()
        }
        // The card count is read once here, so the wrap-around below uses the count at the moment
        // the timer starts. An empty list starts no timer, which also keeps the modulo from
        // dividing by zero.
        val size = uiState.value.tour.features.size
        if (size == 0) return
        tourJob = viewModelScope.launch {
            // Loops until a restart cancels it or viewModelScope is cleared. With three cards at
            // index 2, the next tick gives (2 + 1) % 3 = 0, wrapping back to the first card.
            while (true) {
                delay(3_000)
                _uiState.update { state ->
                    state.copy(tour = state.tour.copy(selectedIndex = (state.tour.selectedIndex + 1) % size))
                }
            }
        }
    }
}
