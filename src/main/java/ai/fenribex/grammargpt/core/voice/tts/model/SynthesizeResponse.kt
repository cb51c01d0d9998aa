/*
 * Carries the synthesized audio as a single string field.
 */
package ai.fenribex.grammargpt.core.voice.tts.model

data class SynthesizeResponse(
    val audioContent: String,
)
