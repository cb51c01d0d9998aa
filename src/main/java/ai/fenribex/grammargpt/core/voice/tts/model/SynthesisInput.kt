/*
 * Mutable holder for the text to synthesize, empty by default.
 */
package ai.fenribex.grammargpt.core.voice.tts.model

data class SynthesisInput(
    var text: String = ""
)
