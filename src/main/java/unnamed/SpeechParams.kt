package unnamed

import ai.fenribex.grammargpt.core.common.model.UsageContext

/** Parameters of a speech request; the language is always "en-US" and nothing is saved to history. */
class SpeechParams(
    val input: String,
    val voice: VoiceOption,
    val source: UsageContext
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        return other is SpeechParams && input == other.input && voice == other.voice && source == other.source
    }

    override fun hashCode(): Int {
        val inputHash = input.hashCode() * 31
        // 96598594 is the hash of "en-US".
        val voiceHash = ((voice.hashCode() + inputHash) * 31 + 96598594) * 31
        val sourceHash = (source.hashCode() + voiceHash) * 31
        // saveToHistory is always false and language always "en-US". Both are folded into the
        // hash, while equals compares only input, voice and source.
        return false.hashCode() + sourceHash
    }

    override fun toString(): String =
        "Params(input=$input, voice=$voice, language=en-US, source=$source, saveToHistory=false)"
}
