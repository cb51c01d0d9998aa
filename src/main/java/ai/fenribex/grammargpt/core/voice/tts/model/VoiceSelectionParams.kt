/*
 * Picks a voice by language code and name; gender defaults to unspecified.
 */
package ai.fenribex.grammargpt.core.voice.tts.model

data class VoiceSelectionParams(
    val languageCode: String,
    val name: String,
    val ssmlGender: SsmlVoiceGender = SsmlVoiceGender.SSML_VOICE_GENDER_UNSPECIFIED
)
