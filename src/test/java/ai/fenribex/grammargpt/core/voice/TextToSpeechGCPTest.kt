package ai.fenribex.grammargpt.core.voice

import ai.fenribex.speechtotext.token.AppCheckResult
import ai.fenribex.speechtotext.token.AuthPreferences
import ai.fenribex.speechtotext.token.GoogleServiceTokenManager
import ai.fenribex.speechtotext.token.GoogleTokenService
import android.app.Application
import android.util.Base64
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import java.io.ByteArrayOutputStream
import java.lang.reflect.Type
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.ResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAudioTrack
import retrofit2.Converter
import retrofit2.Retrofit
import standin.StandInProcess

/** Reading aloud through Google Cloud TTS, against the token-service and TTS stand-ins (espeak-ng). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TextToSpeechGCPTest {
    private lateinit var tokenServer: StandInProcess
    private lateinit var ttsServer: StandInProcess
    private val audio = ByteArrayOutputStream()
    private val listener = ShadowAudioTrack.OnAudioDataWrittenListener { _, data, _ -> synchronized(audio) { audio.write(data) } }

    @Before
    fun setUp() {
        tokenServer = StandInProcess("stubs/speech/token_server.py", "0")
        ttsServer = StandInProcess("stubs/tts/server.py", "0")
        // The JVM's own settings route HTTPS through the stand-in and trust its certificate.
        System.setProperty("https.proxyHost", "127.0.0.1")
        System.setProperty("https.proxyPort", ttsServer.port.toString())
        System.setProperty("javax.net.ssl.trustStore", ttsServer.value("truststore"))
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit")
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
        ShadowAudioTrack.addAudioDataListener(listener)
    }

    @After
    fun tearDown() {
        ShadowAudioTrack.removeAudioDataListener(listener)
        stopKoin()
        listOf("https.proxyHost", "https.proxyPort", "javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword", "javax.net.ssl.trustStoreType")
            .forEach { System.clearProperty(it) }
        tokenServer.close()
        ttsServer.close()
    }

    private fun speak(appCheckToken: String, text: String) {
        val tokenService = Retrofit.Builder().baseUrl("http://127.0.0.1:${tokenServer.port}/")
            .addConverterFactory(GsonBodyConverter).build().create(GoogleTokenService::class.java)
        val appCheck = AuthPreferences { Result.success(AppCheckResult(appCheckToken)) }
        stopKoin() // an earlier test's MainApplication may have left its container running
        startKoin { modules(module { single { GoogleServiceTokenManager(appCheck, tokenService) } }) }
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        TextToSpeechGCP(activity, activity.lifecycleScope).textToSpeak(text)
        runBlocking { withTimeout(60_000) { activity.lifecycleScope.coroutineContext[Job]!!.children.forEach { it.join() } } }
    }

    @Test
    fun readsTextAloudWithEspeakAudio() {
        speak(appCheckJwt(System.currentTimeMillis() / 1000 + 600), "Hello, this is read aloud.")
        val pcm = synchronized(audio) { audio.toByteArray() }
        // About a second and a half of 16-bit 22050 Hz speech, not silence.
        assertTrue("audio bytes: ${pcm.size}", pcm.size > 22050)
        assertTrue(pcm.any { it.toInt() != 0 })
    }

    @Test
    fun rejectedAppCheckTokenPlaysNothing() {
        // The token service answers 401 twice (the manager retries once with a refreshed App Check token).
        speak(appCheckJwt(System.currentTimeMillis() / 1000 - 600), "Nothing should be heard.")
        assertEquals(0, audio.size())
    }

    private fun appCheckJwt(exp: Long): String {
        fun part(json: String) = Base64.encodeToString(json.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
        return part("""{"alg":"none"}""") + "." + part("""{"sub":"test-device","exp":$exp}""") + ".sig"
    }

    /** Reads JSON response bodies with Gson, as the app's Retrofit clients do. */
    private object GsonBodyConverter : Converter.Factory() {
        override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit) =
            Converter<ResponseBody, Any> { body -> body.use { Gson().fromJson(it.charStream(), type) } }
    }
}
