/*
 * Output audio formats for AudioConfig, which defaults to LINEAR16.
 */
package ai.fenribex.grammargpt.core.voice.tts.model

enum class AudioEncoding {
    AUDIO_ENCODING_UNSPECIFIED,
    LINEAR16,
    MP3,
    OGG_OPUS,
}
