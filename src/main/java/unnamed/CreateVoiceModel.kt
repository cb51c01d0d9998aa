package unnamed

/** What the user does in the create-voice sheets (input, processing, details). */
interface CreateVoiceAction

object DescriptionInfoClick : CreateVoiceAction
object SampleInfoClick : CreateVoiceAction
object ClearDescription : CreateVoiceAction
object ClearSample : CreateVoiceAction
object AnalyzeClick : CreateVoiceAction
object BackPressed : CreateVoiceAction
object ConfirmExitAnalyzing : CreateVoiceAction
object KeepAnalyzing : CreateVoiceAction
object ExitDialogDismissed : CreateVoiceAction
object ClearVoiceName : CreateVoiceAction
object SaveVoiceClick : CreateVoiceAction
object EditInputClick : CreateVoiceAction
object ErrorDismissed : CreateVoiceAction
object ConfirmDiscardVoice : CreateVoiceAction
object DiscardDialogDismissed : CreateVoiceAction
object KeepVoiceClick : CreateVoiceAction
data class SavePaywallResult(val success: Boolean) : CreateVoiceAction
data class ProcessingPaywallResult(val success: Boolean) : CreateVoiceAction
data class ShowcaseResult(val success: Boolean) : CreateVoiceAction

/** One-shot messages from the create-voice view model to its host. */
sealed interface CreateVoiceEffect {
    object Completed : CreateVoiceEffect
    object ShowcaseCompleted : CreateVoiceEffect
    object OpenUpgrade : CreateVoiceEffect
    object GateReady : CreateVoiceEffect
    data class ShowMessage(val messageRes: Int) : CreateVoiceEffect
    data class ShowError(val messageRes: Int) : CreateVoiceEffect
}

object OpenDescriptionInfo : CreateVoiceEffect
object OpenSampleInfo : CreateVoiceEffect
object Close : CreateVoiceEffect
object ShowSavePaywall : CreateVoiceEffect
object PaywallDeclined : CreateVoiceEffect

/** A voice the flow hands back. */
sealed interface Voice

data class CreatedVoice(val voice: CustomVoice) : Voice

/** The banner over the input fields after Analyze. */
sealed class InputBanner

object NoneHighlightState : InputBanner()
object BlueHighlightState : InputBanner()

/** The voice name's problem on the details sheet. */
sealed class VoiceNameIssue

object NoNameIssue : VoiceNameIssue()
data class NameTooLong(val length: Int) : VoiceNameIssue()

/** Where the user stands in the create-voice flow's free showcase. */
sealed class VoiceFlow

object VoiceFlowIdle : VoiceFlow()
object VoiceFlowShowcase : VoiceFlow()
object VoiceFlowDismissed : VoiceFlow()
object VoiceFlowDone : VoiceFlow()

/** Whether the saved voice kept the suggested name. */
data class VoiceNameEdit(val isRenamed: Boolean)

object AppUtils {
    /** The last voice saved's name edit, for the humanizer's tracking. */
    var holder: VoiceNameEdit? = null
}

/** The create-voice requests' counts so far, the attempt number their logs carry. */
class ApiCounters {
    var API_ERROR_COUNT = 0
    var API_SUCCESS_COUNT = 0
}
