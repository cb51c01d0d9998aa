package unnamed

import ai.fenribex.grammargpt.core.ui.writing.WritingLength
import ai.fenribex.grammargpt.domain.model.email.EmailToneOption
import co.solvaza.library.managers.BaseSharePreference
import com.google.gson.Gson

/** The home screen's writing and email options. */
data class ConfigurationsState(
    val isExpanded: Boolean = false,
    val isOptionsDirty: Boolean = false,
    val writingLength: WritingLength = WritingLength.NORMAL,
    val emailTone: EmailToneOption = EmailToneOption.PROFESSIONAL,
    val language: EmailLanguageOption? = null,
    val aiPilot: Boolean = false,
    val emojiEnabled: Boolean = false,
    val emojiVisible: Boolean = false,
)

/** The keyboard intro popup on home. */
data class KeyboardIntroUiState(val isExpanded: Boolean = false)

enum class LoadingState { Idle, Loading, AnalyzingEmail }

object LoadingStates {
    val Idle = LoadingState.Idle
    val initial = LoadingState.Idle
}

/** A result the home screen shows in its sheet. */
abstract class ResultSheetContent

typealias UiResult = ResultSheetContent

typealias GrammarResult2 = GrammarResult

/** A grammar result as the JSON the grammar screen reads back (KEY_RESULT). */
class SerializeGrammarResultUseCase {
    operator fun invoke(result: GrammarResult): String = Gson().toJson(result)
}

/** An email completion request. */
data class EmailCompletionParams(val receiver: String, val tone: String, val content: String, val usageContext: ai.fenribex.grammargpt.core.common.model.UsageContext)

