package ai.fenribex.grammargpt.core.voice

import standin.waitFor
import android.app.Application
import android.speech.tts.TextToSpeech
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowTextToSpeech

/** Reading aloud with the device's own engine (the fallback): the text reaches the engine; empty text does not. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TextToSpeechTTSTest {
    @Test
    fun speaksTheTextAndReleasesTheEngine() {
        val tts = TextToSpeechTTS(ApplicationProvider.getApplicationContext())
        waitFor { ShadowTextToSpeech.getLastTextToSpeechInstance() != null }
        val engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        engine.onInitListener.onInit(TextToSpeech.SUCCESS)

        tts.speak("")
        // The engine is set once its constructor returns on the speaker's own thread.
        waitFor { tts.speak("Your text reads well."); engine.spokenTextList.isNotEmpty() }
        assertEquals("Your text reads well.", engine.spokenTextList.first())
        assertEquals(TextToSpeech.QUEUE_ADD, engine.queueMode)

        tts.onDestroy(Robolectric.buildActivity(ComponentActivity::class.java).get())
        waitFor { engine.isShutdown }
    }
}
