package ai.fenribex.grammargpt.feature.onboarding.onboarding10

import ai.fenribex.grammargpt.R
import androidx.lifecycle.viewModelScope
import co.solvaza.library.managers.BaseSharePreference
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import unnamed.CloseableHolder
import unnamed.DialectViewState
import unnamed.GsonProvider
import unnamed.Onboarding10UiState
import unnamed.OnboardingOption
import unnamed.OnboardingPage
import unnamed.SharedFlowHolder
import unnamed.StringUtils2

class Onboarding10ViewModel(
    private val preference: BaseSharePreference
) : CloseableHolder() {

    /**
     * Both flows start here; the view sees them only through the read-only holders below.
     */
    private val state = MutableStateFlow(Onboarding10UiState(0, 1, emptyList(), "", null))
    val uiState = DialectViewState(state)
    private val events = MutableSharedFlow<OnboardingEvent>()
    val eventFlow = SharedFlowHolder(events)

    private var initialized = false
    private var otherText: String = ""
    private var otherTextJob: Job? = null

    private val gson: Gson = GsonProvider.get()

    private val pages = arrayOf(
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
     * Option ids start at 0 and follow list order within each list.
     */
    private val purposeOptions = listOf(
        OnboardingOption(0, R.string.study, R.drawable.ic_study, 24),
        OnboardingOption(1, R.string.work, R.drawable.ic_work, 24),
        OnboardingOption(2, R.string.personal_project, R.drawable.ic_personal_project, 24)
    )

    private val writingGoalOptions = listOf(
        OnboardingOption(0, R.string.fixing_grammar_and_spelling_errors, 0, 28),
        OnboardingOption(1, R.string.continuing_my_writing_ideas, 0, 28),
        OnboardingOption(2, R.string.rewriting_sentences_to_avoid_repetition, 0, 28),
        OnboardingOption(3, R.string.find_synonyms, 0, 28),
        OnboardingOption(99, R.string.other, 0, 12)
    )

    private val usageOptions = listOf(
        OnboardingOption(0, R.string.fixing_grammar_and_spelling_errors, 0, 28),
        OnboardingOption(1, R.string.replying_to_emails_or_messages, 0, 28),
        OnboardingOption(2, R.string.sound_fluent_in_english, 0, 28),
        OnboardingOption(3, R.string.translate_into_other_languages, 0, 28),
        OnboardingOption(99, R.string.other, 0, 12)
    )

    private val toneOptions = listOf(
        OnboardingOption(0, R.string.making_text_sound_natural, 0, 28),
        OnboardingOption(1, R.string.continuing_my_writing_ideas, 0, 28),
        OnboardingOption(2, R.string.fixing_grammar_and_spelling_errors, 0, 28),
        OnboardingOption(99, R.string.other, 0, 12)
    )

    fun onOptionSelected(option: OnboardingOption) {
        viewModelScope.launch(Dispatchers.Main) {
            handleOptionSelected(option)
        }
    }

    fun onOtherTextChanged(text: String) {
        // One extra character is kept so that input past the limit can be detected.
        val filtered = StringUtils2.safePrefix(101, text)
        // Keeps up to 101 characters, not the 100 shown in the UI state.
        otherText = filtered
        // Cancel any pending delayed update so only the latest text leads to
        // delayedOtherTextUpdate.
        otherTextJob?.takeIf { it.isActive }?.cancel()
        val safe = StringUtils2.safePrefix(100, filtered)
        // The view always gets at most 100 characters. For example, 150 typed characters become
        // 101 here, so 100 are shown with the error. At exactly 100 the previous error is left as
        // it was.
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

    init {
        initialized = true
        // Dispatchers.Main dispatches rather than running at once, so when built on the main
        // thread loadPersistedState runs after this init block, including the reset below.
        viewModelScope.launch(Dispatchers.Main) {
            loadPersistedState()
        }
        otherText = ""
    }
}
