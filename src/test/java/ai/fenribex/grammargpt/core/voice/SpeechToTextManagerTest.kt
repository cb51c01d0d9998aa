package ai.fenribex.grammargpt.core.voice

import ai.fenribex.speechtotext.api.SpeechAPI
import android.os.Looper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.BackendStandIn
import standin.served
import unnamed.RemoteConfigs

/**
 * Voice input's error path on the app's own speech service: with no Google token from the token
 * service, no recognizer is made and the manager is not ready. (Spoken words coming in through the
 * app are FeatureHomeVoiceInputTest's and KeyboardIMETest's.)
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
}
