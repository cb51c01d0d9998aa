/*
 * Speaks text through a Google Cloud TTS client and ties its playback to a lifecycle, pausing on
 * onPause and resuming on onResume. The client is built once, on first use, from a
 * GoogleServiceTokenManager that Koin provides.
 */
package ai.fenribex.grammargpt.core.voice

import ai.fenribex.grammargpt.core.voice.tts.GoogleCloudTTSFactory
import ai.fenribex.speechtotext.token.GoogleServiceTokenManager
import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class TextToSpeechGCP(
    private val context: Context,
    private val lifecycleCoroutineScope: LifecycleCoroutineScope
) : DefaultLifecycleObserver, KoinComponent {

    /**
     * SYNCHRONIZED stops two threads that touch the client at the same moment from each building
     * one.
     */
    val cloudTts = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        val googleTokenManager = get<GoogleServiceTokenManager>()
        GoogleCloudTTSFactory.create(googleTokenManager)
    }
    private val ttsHolder by cloudTts

    fun textToSpeak(text: String?) {
        // Null or empty text is skipped. Speech runs on the IO dispatcher inside the lifecycle
        // scope, so it is cancelled together with that scope.
        if (text.isNullOrEmpty().not()) {
            lifecycleCoroutineScope.launch(Dispatchers.IO) {
                ttsHolder.speak(text ?: "")
            }
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        // Lifecycle callbacks also read the lazy client, so a pause or resume can be what creates
        // it.
        ttsHolder.initialise = false
        ttsHolder.pause()
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        ttsHolder.initialise = true
        ttsHolder.resume()
        super.onResume(owner)
    }
}
