/*
 * Holds one humanize result: the text, the voice applied, warnings, and optional usage, analysis
 * and saved voice.
 */
package unnamed

data class HumanizeOutput(
    val humanizedText: String,
    val voiceApplied: String,
    val warnings: List<*>,
    val tokenUsage: Usage?,
    val voiceAnalysis: VoiceAnalysis?,
    val savedVoice: VoiceDraft?
)
