/*
 * Holds the whole state of the create-voice flow in one immutable value, from the typed text and
 * dialog flags to the voice draft and premium status; highlightFor turns the input banner into a
 * highlight for each field.
 */
package unnamed

import ai.fenribex.grammargpt.feature.humanizer.create_voice.CreateVoiceField
import ai.fenribex.grammargpt.feature.humanizer.create_voice.CreateVoiceScreen
import ai.fenribex.grammargpt.feature.humanizer.create_voice.InputHighlightKind

data class CreateVoiceUiState(
    val descText: String,
    val sampleText: String,
    val clipboardAvailable: Boolean,
    val banner: InputBanner,
    val screen: CreateVoiceScreen,
    val processingStepIndex: Int,
    val showExitDialog: Boolean,
    val showAnalyzeErrorDialog: Boolean,
    val voiceDraft: CustomVoice?,
    val voiceName: String,
    val detailsBanner: VoiceNameIssue,
    val showDeleteVoiceDataDialog: Boolean,
    val isPremium: Boolean,
    val pendingShowcase: VoiceFlow,
) {
    /** Blue for the general banner, error only for a field the issue banner flags, otherwise none. */
    fun highlightFor(field: CreateVoiceField): InputHighlightKind {
        // The when has no else branch, so it compiles only while InputBanner's subtypes are
        // exactly these three; a new banner kind must get a branch here.
        return when (banner) {
            NoneHighlightState -> InputHighlightKind.None
            BlueHighlightState -> InputHighlightKind.Blue
            is IssueCounts -> if (field.hasIssue(banner)) InputHighlightKind.Error else InputHighlightKind.None
        }
    }
}
