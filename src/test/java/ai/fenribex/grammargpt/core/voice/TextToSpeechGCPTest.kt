package ai.fenribex.grammargpt.core.voice

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.Job
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioTrack
import standin.served
import standin.waitFor
import unnamed.RemoteConfigs

/** Reading aloud through Google Cloud TTS on the app's own token manager: with no Google token, nothing is played. (Speech read aloud is GrammarCheckFragmentTest's.) */
@RunWith(RobolectricTestRunner::class)
class TextToSpeechGCPTest {
    private val audio = ByteArrayOutputStream()
    private val listener = ShadowAudioTrack.OnAudioDataWrittenListener { _, data, _ -> synchronized(audio) { audio.write(data) } }

    @After
    fun tearDown() {
        ShadowAudioTrack.removeAudioDataListener(listener)
        RemoteConfigs.authServerConfig.served = ""
        stopKoin()
    }

    @Test
    fun noTokenPlaysNothing() {
        ShadowAudioTrack.addAudioDataListener(listener)
        shadowOf(Looper.getMainLooper()).idle()
        // The token service's address: a closed port on this machine.
        RemoteConfigs.authServerConfig.served = """{"baseUrl":"http://127.0.0.1:9/"}"""
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        TextToSpeechGCP(activity, activity.lifecycleScope).textToSpeak("Nothing should be heard.")
        // App Check answers on the main looper: it runs until the reading ends.
        waitFor(60_000) { activity.lifecycleScope.coroutineContext[Job]!!.children.none() }
        assertEquals(0, audio.size())
    }
}
