/*
 * Wraps the list of available voices in one response object.
 */
package ai.fenribex.grammargpt.core.voice.tts.model

data class VoicesResponse(
    val voices: List<Voices>
)
