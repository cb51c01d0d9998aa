/*
 * Gender values used by voice selection parameters and listed voices.
 */
package ai.fenribex.grammargpt.core.voice.tts.model

enum class SsmlVoiceGender {
    SSML_VOICE_GENDER_UNSPECIFIED,
    MALE,
    FEMALE,
    NEUTRAL,
    NONE
}
