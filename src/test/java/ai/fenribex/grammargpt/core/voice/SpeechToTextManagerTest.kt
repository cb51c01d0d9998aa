package ai.fenribex.grammargpt.core.voice

import ai.fenribex.speechtotext.api.SpeechAPI
import android.Manifest
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import java.util.concurrent.atomic.AtomicInteger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import standin.BackendStandIn
import standin.SpokenInput
import standin.served
import standin.waitFor
import unnamed.RemoteConfigs
import unnamed.VoiceListener

/**
 * Voice input's error path on the app's own speech service: with no Google token from the token
 * service, no recognizer is made and the manager is not ready; with one, every start records the
 * microphone until its stop. (Spoken words coming in through the app are FeatureHomeVoiceInputTest's
 * and KeyboardIMETest's.)
 */
@RunWith(RobolectricTestRunner::class)
class SpeechToTextManagerTest {
    @After
    fun tearDown() {
        RemoteConfigs.authServerConfig.served = ""
        stopKoin()
    }

    @Test
    fun noTokenLeavesNoRecognizer() {
        shadowOf(Looper.getMainLooper()).idle()
        // The token service's address: a closed port on this machine.
        RemoteConfigs.authServerConfig.served = """{"baseUrl":"http://127.0.0.1:9/"}"""
        val api = GlobalContext.get().get<SpeechAPI>()
        // App Check answers on the main looper: the start runs off it.
        BackendStandIn.call { api.init() }
        var ready = true
        SpeechToTextManager(api).checkReady { ready = it }
        assertFalse(ready)
        assertEquals(null, api.speechRecognizer.client)
    }

    @Test
    fun everyStartRecordsTheMicrophoneUntilStop() {
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        SpokenInput("one").use {
            val api = GlobalContext.get().get<SpeechAPI>()
            BackendStandIn.call { api.init() }
            // The microphone: silence in real time, each read counted.
            val reads = AtomicInteger()
            ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
                override fun readInByteArray(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, isBlocking: Boolean): Int {
                    reads.incrementAndGet()
                    Thread.sleep(sizeInBytes / 32L)
                    return sizeInBytes
                }
            })
            val manager = SpeechToTextManager(api)
            // Twenty taps, each recorded from its start until its stop.
            repeat(20) {
                val started = reads.get()
                manager.startListening(object : VoiceListener {
                    override fun onVoiceToText(text: String, fullText: String, isFinal: Boolean) {}
                    override fun onError(e: Exception) {}
                })
                waitFor(5_000) { reads.get() > started + 1 }
                manager.stopListening()
                Thread.sleep(200)
                val stopped = reads.get()
                Thread.sleep(200)
                assertEquals(stopped, reads.get())
            }
        }
    }
}
