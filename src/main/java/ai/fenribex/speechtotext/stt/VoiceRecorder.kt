/*
 * start() stops any earlier recording, opens an AudioRecord with the platform's minimum buffer and
 * starts a recognition session. Only then does it spawn the reader thread; a failure at either
 * step releases the record and returns with no thread. stop() only clears [thread], and the reader
 * loop ends on its next turn, stopping and releasing the record itself. A session number taken
 * under the object's lock lets only the newest recording's thread stop streaming, so an older
 * thread cannot cut off a newer start().
 */
package ai.fenribex.speechtotext.stt

import ai.fenribex.speechtotext.api.SpeechAPI
import android.annotation.SuppressLint
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Records the microphone (16 kHz, 16-bit mono) on its own thread and streams it to the speech
 * recognizer; transcripts come back through [listener].
 */
class VoiceRecorder(private val listener: TextListener) : KoinComponent {
    interface TextListener {
        fun onVoiceToText(text: String, isFinal: Boolean)
    }

    @Volatile
    private var thread: Thread? = null

    private var session = 0

    @SuppressLint("MissingPermission")
    fun start() {
        stop()
        val api = get<SpeechAPI>()
        val bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
        val record = AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize)
        // Without the permission or a microphone the recorder never initialises, and nothing is sent.
        if (record.state != AudioRecord.STATE_INITIALIZED) {
            record.release()
            return
        }
        val id = synchronized(this) { ++session }
        if (!api.speechRecognizer.startRecognizing(SAMPLE_RATE, listener::onVoiceToText, { stop() })) {
            record.release()
            return
        }
        record.startRecording()
        Thread {
            val buffer = ByteArray(bufferSize)
            try {
                while (thread === Thread.currentThread()) {
                    val size = record.read(buffer, 0, buffer.size)
                    // A zero or negative read, which is an AudioRecord error code, ends the loop.
                    if (size <= 0) break
                    api.speechRecognizer.recognize(buffer, size)
                }
            } finally {
                record.stop()
                record.release()
                synchronized(this) { if (session == id) api.stopStreaming() }
            }
        }.also { thread = it }.start()
    }

    fun stop() {
        thread = null
    }

    private companion object {
        const val SAMPLE_RATE = 16000
    }
}
