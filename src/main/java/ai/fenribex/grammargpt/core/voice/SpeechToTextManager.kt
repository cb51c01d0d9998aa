/*
 * Runs a speech-to-text session. startListening registers a token callback on the speech API, then
 * starts a VoiceRecorder and a timer. Recognized text comes back through onVoiceToText and is
 * handled on the main thread, where it is appended to lastText and passed on to the VoiceListener.
 * stopListening only sets a flag and stops the recorder, so results that arrive afterwards are
 * dropped. destroy clears the recorder, timer, scope and listener; the scope and timer are rebuilt
 * lazily on later use.
 */
package ai.fenribex.grammargpt.core.voice

import ai.fenribex.speechtotext.api.SpeechAPI
import ai.fenribex.speechtotext.stt.VoiceRecorder
import android.os.CountDownTimer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import unnamed.ResultHorizontalListener
import unnamed.TextToSpeechGCPTimer
import unnamed.VoiceListener

class SpeechToTextManager(val speechApi: SpeechAPI?) {
    private var speechRecognizer: VoiceRecorder? = null
    private var listener: VoiceListener? = null
    var lastText: String? = null

    private var isStopped = false
    private var timer: CountDownTimer? = TextToSpeechGCPTimer(this)

    private var scope: CoroutineScope? = CoroutineScope(Dispatchers.Main)

    private val recognizerListener = object : VoiceRecorder.TextListener {
        override fun onVoiceToText(text: String, isFinal: Boolean) {
            this@SpeechToTextManager.onVoiceToText(text, isFinal)
        }
    }

    private val apiCallback = object : ResultHorizontalListener {
        override suspend fun getAccessToken(): String {
            // The scope is recreated if destroy cleared it, and it is stored so later token
            // requests reuse it.
            val localScope = scope ?: CoroutineScope(Dispatchers.Main).also { scope = it }
            // With no speech API or recognizer, an empty string is returned as the token.
            return speechApi?.speechRecognizer?.getAccessToken(localScope) ?: ""
        }

        override fun onAccessTokenRequestDenied() {
            listener?.onError(RuntimeException("Access Token Denied"))
        }
    }

    private fun onVoiceToText(text: String, isFinal: Boolean) {
        if (isStopped.not()) {
            scope = scope ?: CoroutineScope(Dispatchers.Main)
            scope?.launch {
                // Fragments are joined with a space: after "hello" and then "world", lastText is
                // "hello world", and the listener gets "world" along with that total.
                lastText = if (lastText.isNullOrEmpty()) {
                    text
                } else {
                    "$lastText $text"
                }
                listener?.onVoiceToText(text, lastText.orEmpty(), isFinal)
            }
        }
    }

    fun destroy() {
        runCatching {
            speechRecognizer?.stop()
            speechRecognizer = null
        }
        lastText = null
        timer?.cancel()
        timer = null

        speechApi?.tokenRefresher = null
        scope?.cancel()
        scope = null
        listener = null
        isStopped = false
    }

    fun startListening(listener: VoiceListener) {
        isStopped = false
        this.listener = listener
        runCatching {
            speechApi?.tokenRefresher = apiCallback

            // Any previous recorder is stopped before it is replaced, so the old one does not keep
            // running next to the new one.
            speechRecognizer?.stop()
            speechRecognizer = VoiceRecorder(recognizerListener).apply {
                start()
            }

            timer = timer ?: TextToSpeechGCPTimer(this@SpeechToTextManager)
            timer?.start()
        }.onFailure {
            listener.onError(RuntimeException(it))
        }
    }

    fun stopListening() {
        isStopped = true
        runCatching {
            speechRecognizer?.stop()
        }
    }

    fun checkReady(callback: (ready: Boolean) -> Unit) {
        // Ready means the recognizer already holds a client; the callback runs synchronously.
        callback(speechApi?.speechRecognizer?.client != null)
    }
}
