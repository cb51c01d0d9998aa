/*
 * Wraps the platform TextToSpeech engine and queues its creation, speech, stop and shutdown on one
 * single-thread executor, so they run in order. Public methods return at once and only queue work.
 * speak and pause do nothing while no engine exists. onDestroy marks the object destroyed and
 * releases the engine on the worker thread. Only after that does it cancel the scope and close the
 * executor.
 */
package ai.fenribex.grammargpt.core.voice

import android.content.Context
import android.media.AudioManager
import android.os.Bundle
import android.speech.tts.TextToSpeech
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import java.util.Locale
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class TextToSpeechTTS(private val context: Context) : DefaultLifecycleObserver {
    private val dispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    /**
     * SupervisorJob keeps one failed task from cancelling the scope for later calls.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatcher)
    @Volatile
    private var tts: TextToSpeech? = null
    @Volatile
    private var destroyed = false

    init {
        scope.launch {
            tts = TextToSpeech(context) { status ->
                if (status == TextToSpeech.SUCCESS) {
                    // On success the language is set to English. On failure the engine is released
                    // and cleared, so later speak calls return early.
                    tts?.language = Locale.ENGLISH
                } else {
                    tts?.stop()
                    tts?.shutdown()
                    tts = null
                }
            }
            // The owner may have been destroyed while the engine was being created.
            if (destroyed) {
                tts?.stop()
                tts?.shutdown()
                tts = null
            }
        }
    }

    fun pause() {
        if (tts == null) {
            return
        }
        scope.launch { tts?.stop() }
    }

    fun speak(text: String?) {
        if (text.isNullOrEmpty()) {
            return
        }
        // This check runs on the caller's thread. The queued block checks tts again because it may
        // be cleared before the task runs.
        if (tts == null) {
            return
        }

        scope.launch {
            tts?.speak(
                text,
                TextToSpeech.QUEUE_ADD,
                Bundle().apply { putInt(TextToSpeech.Engine.KEY_PARAM_STREAM, AudioManager.STREAM_MUSIC) },
                text
            )
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        pause()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        destroyed = true
        // With no engine there is nothing to release, so the scope and executor are closed right
        // away.
        if (tts == null) {
            scope.cancel()
            dispatcher.close()
            return
        }
        // Release the engine on its own thread, then tear down the scope and executor.
        scope.launch {
            tts?.stop()
            tts?.shutdown()
            tts = null
        }.invokeOnCompletion {
            scope.cancel()
            dispatcher.close()
        }
    }
}
