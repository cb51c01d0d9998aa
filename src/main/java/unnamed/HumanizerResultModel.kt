package unnamed

import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.data.dto.humanizer.HumanizeOptionsRequest
import ai.fenribex.grammargpt.domain.model.Result
import ai.fenribex.grammargpt.domain.model.humanizer.HumanizerPreset

/** What the user does on the humanizer's result sheet. */
sealed interface HumanizerResultAction

data class SelectVoice(val voiceKey: String) : HumanizerResultAction
data class VoiceSaved(val voice: HumanizerVoice) : HumanizerResultAction
object IgnoredClick : HumanizerResultAction
object SpeakClick : HumanizerResultAction
object CopyClick : HumanizerResultAction
object RegenerateClick : HumanizerResultAction
object PreviousClick : HumanizerResultAction
object NextClick : HumanizerResultAction
object ApplyClick : HumanizerResultAction
object BackClick : HumanizerResultAction
object InfoClick : HumanizerResultAction
object RetryClick : HumanizerResultAction, CreateVoiceAction
object ErrorCancelClick : HumanizerResultAction
object ErrorDismiss : HumanizerResultAction
object StopGenerationClick : HumanizerResultAction
object StopDialogCancelClick : HumanizerResultAction
object StopDialogDismiss : HumanizerResultAction

/** One-shot messages from the result sheet's view model. */
sealed interface HumanizerResultEvent

object NavigateToCustomVoice : HumanizerResultEvent
object RequestGeneration : HumanizerResultEvent
object CloseScreen : HumanizerResultEvent
object VoiceChanged : HumanizerResultEvent
object ShowCustomVoicePaywall : HumanizerResultEvent
object ShowInfo : HumanizerResultEvent, HumanizerEvent
data class SpeakText(val text: String) : HumanizerResultEvent
data class CopyText(val text: String) : BaseCheckItem(), HumanizerResultEvent

/** One chip of the result sheet's voice strip, keyed as the view model resolves voices. */
sealed class VoiceChip(val key: String)

data class CustomVoiceChip(val voice: CustomVoice) : VoiceChip("custom:${voice.id}")
data class PresetVoiceChip(val preset: HumanizerPreset) : VoiceChip("preset:${preset.name}")

/** A generation for a voice; [prevActiveKey] is the chip to go back to when it is not run or fails. */
data class GenerationRequest(val voiceKey: String, val forceRegen: Boolean, val prevActiveKey: String?)

/** The result sheet: the humanized texts of each voice and the page shown of each. */
data class HumanizerResultState(
    val sourceText: String = "",
    val chips: List<VoiceChip> = emptyList(),
    val activeKey: String? = null,
    val textsByVoice: Map<String, List<String>> = emptyMap(),
    val pageIndexByVoice: Map<String, Int> = emptyMap(),
    val isLoading: Boolean = false,
    val showErrorDialog: Boolean = false,
    val showExitDialog: Boolean = false,
    val isPremium: Boolean = false,
) {
    /** The page shown of the active voice, 0 when none is stored. */
    fun currentIndex(): Int = activeKey?.let { pageIndexByVoice[it] } ?: 0
}

object RemoteConfigFlags {
    /** Custom voices come with the humanizer's remote flag. */
    fun isCustomVoiceEnabled(): Boolean = RemoteConfigs.isHumanizerFeatureEnabled

    /** The AI detector's new screen with file upload. */
    val aiDetectorFileUpload get() = RemoteConfigs.isAiDetectorUiNewEnabled
}

typealias HumanizerTracker = HumanizerUtils
typealias EventLogger = AnalyticsLogger
typealias TrackingEvent = AnalyticsEvent

/** [text] humanized once in [voice]; a failure is thrown. */
suspend fun HumanizeUseCase.humanize(text: String, voice: HumanizerVoice): List<String> {
    val options = when (voice) {
        is PresetVoice -> HumanizeOptionsRequest(voice = voice.preset.apiKey)
        is SavedCustomVoice -> HumanizeOptionsRequest(voice = HumanizeOptionsRequest.VOICE_CUSTOM, customVoiceId = voice.id)
        is DraftVoice -> HumanizeOptionsRequest(voice = HumanizeOptionsRequest.VOICE_CUSTOM, customVoiceId = voice.voice.id.ifBlank { null })
    }
    return when (val result = invoke(HumanizeParams(text, options, UsageContext.IN_APP))) {
        is Result.Success<*> -> listOf((result.value as HumanizeOutput).humanizedText)
        is Result.Failure -> throw result.error
        null -> throw IllegalStateException("no humanize result")
    }
}
