/*
 * Bundles input text, chosen voice and audio settings into one request.
 */
package ai.fenribex.grammargpt.core.voice.tts.model

data class SynthesizeRequest(
    val input: SynthesisInput,
    val voice: VoiceSelectionParams,
    val audioConfig: AudioConfig
)
