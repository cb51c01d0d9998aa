/*
 * Runs a five-page onboarding pager whose last two pages form a survey: a persona question with
 * one answer, then a purpose question whose answers are toggled and depend on the persona. All
 * screen data lives in one StateFlow, and one-off actions (scroll, toast, tracking, finish) go out
 * through a SharedFlow. Every page change goes through moveTo, which rebuilds the options and
 * saves the step, so a later start resumes there. On creation the saved step and persona are
 * reloaded, and the scroll to them is emitted only once something collects events. The "Other"
 * text is kept twice: a raw copy on every keystroke and a debounced copy that the action button
 * checks.
 */
package ai.fenribex.grammargpt.feature.onboarding.onboarding10

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import ai.fenribex.grammargpt.feature.onboarding.onboarding10.Onboarding10Step.SURVEY_PERSONA
import ai.fenribex.grammargpt.feature.onboarding.onboarding10.Onboarding10Step.SURVEY_PURPOSE
import ai.fenribex.grammargpt.feature.onboarding.onboarding12.updateStep
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.solvaza.library.extension.ExtensionUtils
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
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.Onboarding10UiState
import unnamed.OnboardingPage
import unnamed.StringUtils2
import unnamed.SurveyOption
import unnamed.TrackSkipPersonalization

class Onboarding10ViewModel(
    private val preference: BaseSharePreference
) : ViewModel() {

    private val state = MutableStateFlow(Onboarding10UiState(0, 1, emptyList(), "", null))
    val uiState: StateFlow<Onboarding10UiState> = state.asStateFlow()
    /**
     * No replay, so an emit made while nothing collects is dropped; loadPersistedState waits for a
     * subscriber for that reason.
     */
    private val events = MutableSharedFlow<OnboardingEvent>()
    val eventFlow: SharedFlow<OnboardingEvent> = events.asSharedFlow()

    /** True until the saved step is back on screen; the pager's own page changes are ignored meanwhile. */
    var restoring = false
    /**
     * Latest field text, cut to at most 101 characters and updated on every keystroke.
     */
    private var otherText: String = ""
    /** The "Other" text as the action button checks it: [otherText] once typing has paused or the field is left. */
    private var customPurposeText: String = ""
    /**
     * Pending debounce for customPurposeText; it is replaced on each keystroke and cancelled when
     * focus leaves or the button is pressed.
     */
    private var otherTextJob: Job? = null

    /**
     * The index is the step number, and the size also sets the finish value: finishOnboarding
     * saves pages.size, which is 5.
     */
    val pages = arrayOf(
        OnboardingPage(
            title = R.string.no_more_grammar_spelling_mistakes,
            action = R.string.next,
            resId = R.drawable.ob_pack10_page_0,
            content = R.string.review_and_fix_your_writing
        ),
        OnboardingPage(
            title = R.string.paraphrasing_that_sounds_natural,
            action = R.string.next,
            resId = R.drawable.ob_pack10_page_1,
            content = R.string.make_ai_generated_text
        ),
        OnboardingPage(
            title = R.string.works_whenever_you_type,
            action = R.string.next,
            resId = R.drawable.ob_pack10_page_2,
            content = R.string.get_writing_suggestions_as_you_type
        ),
        OnboardingPage(
            title = R.string.personalize_your_writing_experience,
            action = R.string.next,
            resId = -1,
            content = R.string.most_of_my_writing_is_for
        ),
        OnboardingPage(
            title = R.string.personalize_your_writing_experience,
            action = R.string.next,
            resId = -1,
            content = R.string.i_want_grammar_to_help_me
        )
    )

    /**
     * Persona answers. Their ids double as list indexes in loadPersistedState, and optionsFor uses
     * the id to pick the purpose list: 0 gives writingGoalOptions, 1 gives usageOptions, anything
     * else gives toneOptions.
     */
    private val purposeOptions = listOf(
        SurveyOption(0, R.string.study, R.drawable.ic_study),
        SurveyOption(1, R.string.work, R.drawable.ic_work),
        SurveyOption(2, R.string.personal_project, R.drawable.ic_personal_project)
    )

    /**
     * The id 99 entry is the "Other" answer; its isOther flag makes onActionButtonClick check the
     * typed text.
     */
    private val writingGoalOptions = listOf(
        SurveyOption(0, R.string.fixing_grammar_and_spelling_errors),
        SurveyOption(1, R.string.continuing_my_writing_ideas),
        SurveyOption(2, R.string.rewriting_sentences_to_avoid_repetition),
        SurveyOption(3, R.string.find_synonyms),
        SurveyOption(99, R.string.other, isOther = true)
    )

    private val usageOptions = listOf(
        SurveyOption(0, R.string.fixing_grammar_and_spelling_errors),
        SurveyOption(1, R.string.replying_to_emails_or_messages),
        SurveyOption(2, R.string.sound_fluent_in_english),
        SurveyOption(3, R.string.translate_into_other_languages),
        SurveyOption(99, R.string.other, isOther = true)
    )

    private val toneOptions = listOf(
        SurveyOption(0, R.string.making_text_sound_natural),
        SurveyOption(1, R.string.continuing_my_writing_ideas),
        SurveyOption(2, R.string.fixing_grammar_and_spelling_errors),
        SurveyOption(99, R.string.other, isOther = true)
    )

    fun onOptionSelected(option: SurveyOption) {
        // Launched on the main dispatcher, so the selection is applied after this call returns,
        // not within it.
        viewModelScope.launch(Dispatchers.Main) {
            handleOptionSelected(option)
        }
    }

    fun onOtherTextChanged(text: String) {
        // One extra character is kept so that input past the limit can be detected.
        val filtered = StringUtils2.safePrefix(101, text)
        otherText = filtered
        // Only the last keystroke inside a 300 ms window reaches customPurposeText.
        otherTextJob?.takeIf { it.isActive }?.cancel()
        val safe = StringUtils2.safePrefix(100, filtered)
        // Example: 101 characters show the first 100 with the limit error, 99 characters clear any
        // error, and exactly 100 leaves the current error as it is.
        when {
            filtered.length > 100 -> state.update {
                it.copy(otherText = safe, otherErrorResId = R.string.error_maximum_100_characters)
            }
            filtered.length < 100 -> state.update {
                it.copy(otherText = safe, otherErrorResId = null)
            }
            else -> state.update { it.copy(otherText = safe) }
        }
        otherTextJob = viewModelScope.launch(Dispatchers.Main) {
            delayedOtherTextUpdate()
        }
    }

    /** Persona: the one answer picked. Purpose: each tap toggles its answer. */
    private fun handleOptionSelected(option: SurveyOption) {
        // The persona step is single-choice, and every other step toggles.
        val single = Onboarding10Step.toOnboarding10Step(state.value.currentStep) == SURVEY_PERSONA
        state.update { s ->
            s.copy(
                survey1Selection = if (single) option.id else s.survey1Selection,
                surveyOptions = s.surveyOptions.map {
                    // Example: on the persona step, tapping id 1 marks it, unmarks 0 and 2 and
                    // sets survey1Selection to 1; on the purpose step, tapping a selected id 3
                    // only unmarks it.
                    if (it.id == option.id) it.copy(isSelected = single || !it.isSelected)
                    else if (single) it.copy(isSelected = false) else it
                },
            )
        }
    }

    private suspend fun delayedOtherTextUpdate() {
        delay(300)
        customPurposeText = otherText
    }

    /** Leaving the field applies the typed text at once rather than after the pause. */
    fun onOtherFocusChanged(hasFocus: Boolean) {
        // Gaining focus changes nothing.
        if (hasFocus) return
        otherTextJob?.cancel()
        customPurposeText = otherText
    }

    /** The persona answers with the one picked; the purpose answers offered for that persona. */
    private fun optionsFor(step: Int, persona: Int): List<SurveyOption> = when (Onboarding10Step.toOnboarding10Step(step)) {
        // Rebuilt from the stored persona, so a previous answer stays marked when the page is
        // shown again.
        SURVEY_PERSONA -> purposeOptions.map { it.copy(isSelected = it.id == persona) }
        // Example: persona 2 gives toneOptions. The list as declared replaces the current one, so
        // earlier toggles on this page are not kept.
        SURVEY_PURPOSE -> when (persona) { 0 -> writingGoalOptions; 1 -> usageOptions; else -> toneOptions }
        else -> emptyList()
    }

    /** Shows [step] and saves it (the splash reads it); reaching the purpose question also saves the persona. */
    private fun moveTo(step: Int) {
        // Changing the step also clears any "Other" error from the page being left.
        state.update { it.copy(currentStep = step, surveyOptions = optionsFor(step, it.survey1Selection), otherErrorResId = null) }
        preference.updateStep(step)
        // The persona is written only on arrival at the purpose step; picking one without moving
        // on is not saved.
        if (step == SURVEY_PURPOSE.ordinal) preference.storeData(state.value.survey1Selection, SharedPreferenceKey.INT_ONBOARDING_SURVEY_1_SELECTION.name)
    }

    fun onPageSelected(position: Int) = moveTo(position)

    /** Next page; on the purpose question only with an answer, and with "Other" only with 1 to 100 characters typed. */
    fun onActionButtonClick() {
        val value = state.value
        // Only the purpose step is validated; any other step moves straight on.
        if (Onboarding10Step.toOnboarding10Step(value.currentStep) == SURVEY_PURPOSE) {
            val selected = value.surveyOptions.filter { it.isSelected }
            // With no answer picked, a toast is shown and the page stays.
            if (selected.isEmpty()) {
                viewModelScope.launch { events.emit(ShowToast(R.string.please_select_at_least_one_option)) }
                return
            }
            if (selected.any { it.isOther }) {
                // Flushes the debounce so the check sees the text as typed right now.
                otherTextJob?.cancel()
                customPurposeText = otherText
                val error = when {
                    customPurposeText.isBlank() -> R.string.error_please_fill_out_this_field
                    // A length of 101 is possible because otherText keeps one character past the
                    // limit.
                    customPurposeText.length > 100 -> R.string.error_maximum_100_characters
                    else -> null
                }
                if (error != null) {
                    state.update { it.copy(otherText = StringUtils2.truncate(100, customPurposeText), otherErrorResId = error) }
                    return
                }
            }
            // The persona's label resource is tracked, not its id.
            val persona = purposeOptions.first { it.id == value.survey1Selection }.labelRes
            // customPurposeText is sent as it stands, also when "Other" is not among the selected
            // answers.
            viewModelScope.launch { events.emit(TrackPersonalization(persona, selected.map { it.labelRes }, customPurposeText)) }
        }
        viewModelScope.launch(Dispatchers.Main) {
            // The step is read inside the coroutine. Example: on step 4, next is 5, which is more
            // than lastIndex 4, so onboarding finishes.
            val next = state.value.currentStep + 1
            if (next > pages.lastIndex) return@launch finishOnboarding()
            // State and the saved step change before the scroll event, so a collector reading
            // uiState already sees the new step.
            moveTo(next)
            events.emit(ScrollToPage(next, true))
        }
    }

    fun onSkipPersonalizationClick() {
        viewModelScope.launch(Dispatchers.Main) {
            // Tracking is emitted before the finish event.
            events.emit(TrackSkipPersonalization())
            finishOnboarding()
        }
    }

    /** Saves a step past the last page, so the next start goes straight to the main screen. */
    private suspend fun finishOnboarding() {
        // Saves pages.size (5), one past the last index 4.
        preference.updateStep(pages.size)
        events.emit(FinishOnboarding)
    }

    /** Back to the saved step and persona, once the screen listens for the page change. */
    private suspend fun loadPersistedState() {
        val (step, persona) = withContext(Dispatchers.IO) {
            val prefs = ExtensionUtils.sharedPreferences(preference.context)
            // Example: a saved 5 (finished) or 7 becomes 4, and -1 becomes 0.
            prefs.getInt(SharedPreferenceKey.INT_ONBOARDING_CURRENT_STEP.name, 0).coerceIn(0, pages.lastIndex) to
                prefs.getInt(SharedPreferenceKey.INT_ONBOARDING_SURVEY_1_SELECTION.name, state.value.survey1Selection)
        }
        // Looks up the saved value as an index. Example: 2 gives id 2, while 5 has no entry and
        // keeps the current persona.
        state.update { it.copy(survey1Selection = purposeOptions.getOrNull(persona)?.id ?: it.survey1Selection) }
        moveTo(step)
        // Suspends until the screen collects events, since an earlier emit would be lost.
        events.subscriptionCount.first { it > 0 }
        events.emit(ScrollToPage(step, false))
        // Cleared only after the restoring scroll has been emitted.
        restoring = false
    }

    init {
        // Set before the launch, so the flag is already up before any page callback can arrive.
        restoring = true
        viewModelScope.launch(Dispatchers.Main) {
            loadPersistedState()
        }
        otherText = ""
    }
}
