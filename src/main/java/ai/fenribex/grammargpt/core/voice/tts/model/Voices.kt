/*
 * Describes one available voice: language codes, name, gender and natural sample rate.
 */
package ai.fenribex.grammargpt.core.voice.tts.model

data class Voices(
    val languageCodes: List<String>,
    val name: String,
    val ssmlGender: SsmlVoiceGender,
    val naturalSampleRateHertz: Int
)
