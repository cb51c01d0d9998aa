/*
 * Speaks text in three steps: it looks up an en-US voice once and caches it, asks the synthesize
 * API for audio, and plays the decoded WAV on a static AudioTrack. Each new clip releases the
 * previous track, so only one is kept. pause and resume act on the stored track. initialise
 * decides whether a new clip starts at once or waits for resume. A null from either API ends speak
 * without sound.
 */
package ai.fenribex.grammargpt.core.voice.tts

import ai.fenribex.grammargpt.core.voice.tts.api.SynthesizeApiImpl
import ai.fenribex.grammargpt.core.voice.tts.api.VoicesApiImpl
import ai.fenribex.grammargpt.core.voice.tts.model.AudioConfig
import ai.fenribex.grammargpt.core.voice.tts.model.SynthesisInput
import ai.fenribex.grammargpt.core.voice.tts.model.SynthesizeRequest
import ai.fenribex.grammargpt.core.voice.tts.model.VoiceSelectionParams
import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioTrack
import android.util.Base64
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Speaks text through Google Cloud Text-to-Speech: picks a voice for the language, synthesizes
 * LINEAR16 audio and plays it on an AudioTrack.
 */
class GoogleCloudTTS internal constructor(
    private val synthesizeApi: SynthesizeApiImpl,
    private val voicesApi: VoicesApiImpl
) {
    /** False while the screen is paused: audio that arrives then is kept but not started. */
    @Volatile
    var initialise = true
    /**
     * Set after the first successful voice lookup, so later calls skip that request.
     */
    private var voice: VoiceSelectionParams? = null
    private var audioTrack: AudioTrack? = null

    suspend fun speak(text: String) {
        // Uses the first voice listed. If the list is empty or the lookup fails, nothing is cached
        // and the next call asks again.
        val selected = voice ?: voicesApi.getVoices(LANGUAGE_CODE)?.voices?.firstOrNull()
            ?.let { VoiceSelectionParams(LANGUAGE_CODE, it.name, it.ssmlGender) }
            ?.also { voice = it } ?: return
        val response = synthesizeApi.synthesize(SynthesizeRequest(SynthesisInput(text), selected, AudioConfig())) ?: return
        // audioContent arrives as base64 text and is decoded to the raw WAV bytes.
        play(Base64.decode(response.audioContent, Base64.DEFAULT))
    }

    /** LINEAR16 audioContent is a WAV file: a 44-byte header (sample rate at byte 24), then 16-bit mono PCM. */
    @Synchronized
    private fun play(wav: ByteArray) {
        // A clip of 44 bytes or fewer has no samples after the header, so nothing is played.
        if (wav.size <= WAV_HEADER) return
        // Reads bytes 24 to 27 as a little-endian int, which is the WAV sample rate.
        val sampleRate = ByteBuffer.wrap(wav, 24, 4).order(ByteOrder.LITTLE_ENDIAN).int
        // Releasing the old track stops any clip still playing and frees its buffer. Because play
        // is synchronized, this swap cannot overlap another one.
        audioTrack?.release()
        val track = AudioTrack.Builder()
            .setAudioAttributes(
                AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build()
            )
            .setAudioFormat(
                AudioFormat.Builder().setEncoding(AudioFormat.ENCODING_PCM_16BIT).setSampleRate(sampleRate)
                    .setChannelMask(AudioFormat.CHANNEL_OUT_MONO).build()
            )
            .setTransferMode(AudioTrack.MODE_STATIC)
            .setBufferSizeInBytes(wav.size - WAV_HEADER)
            .build()
        // Static mode needs the whole clip in the buffer before play. Only the PCM after the
        // header is written, matching the buffer size.
        track.write(wav, WAV_HEADER, wav.size - WAV_HEADER)
        audioTrack = track
        // A clip that arrives while paused stays stored, so resume() can start it later.
        if (initialise) track.play()
    }

    fun pause() {
        // Only a track that is currently playing gets paused.
        audioTrack?.takeIf { it.playState == AudioTrack.PLAYSTATE_PLAYING }?.pause()
    }

    fun resume() {
        // Starts the stored track if it is not playing, including a clip kept while initialise was
        // false.
        audioTrack?.takeIf { it.playState != AudioTrack.PLAYSTATE_PLAYING }?.play()
    }

    private companion object {
        const val LANGUAGE_CODE = "en-US"
        const val WAV_HEADER = 44
    }
}
