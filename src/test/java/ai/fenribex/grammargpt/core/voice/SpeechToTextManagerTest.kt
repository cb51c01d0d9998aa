package ai.fenribex.grammargpt.core.voice

import ai.fenribex.speechtotext.api.SpeechAPI
import ai.fenribex.speechtotext.token.AppCheckResult
import ai.fenribex.speechtotext.token.AuthPreferences
import ai.fenribex.speechtotext.token.GoogleServiceTokenManager
import ai.fenribex.speechtotext.token.GoogleTokenService
import android.app.Application
import android.os.Looper
import com.google.gson.Gson
import java.lang.reflect.Type
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAudioRecord
import retrofit2.Converter
import retrofit2.Retrofit
import standin.StandInProcess
import standin.appCheckJwt
import standin.spokenRecording
import standin.speechStandIn
import unnamed.SpeechClient
import unnamed.SpeechRecognizer
import unnamed.VoiceListener

/**
 * Voice input: a recording made with espeak-ng goes through the microphone (Robolectric's
 * AudioRecord source), SpeechToTextManager and SpeechAPI's gRPC stream to the Cloud Speech
 * stand-in, which recognises it with pocketsphinx.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SpeechToTextManagerTest {
    private lateinit var tokenServer: StandInProcess
    private lateinit var speechServer: StandInProcess

    @Before
    fun setUp() {
        tokenServer = StandInProcess("stubs/speech/token_server.py", "0")
        speechServer = speechStandIn()
        // speech.googleapis.com resolves to the stand-in through -Djdk.net.hosts.file (pom); its
        // certificate is trusted through the JVM's trust store setting.
        System.setProperty("javax.net.ssl.trustStore", speechServer.value("truststore"))
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit")
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
    }

    @After
    fun tearDown() {
        ShadowAudioRecord.clearSource()
        stopKoin()
        listOf("javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword", "javax.net.ssl.trustStoreType").forEach { System.clearProperty(it) }
        tokenServer.close()
        speechServer.close()
    }

    private class Heard : VoiceListener {
        var fullText = ""
        var finals = 0
        var error: Exception? = null
        override fun onVoiceToText(text: String, fullText: String, isFinal: Boolean) {
            this.fullText = fullText
            if (isFinal) finals++
        }
        override fun onError(e: Exception) { error = e }
    }

    private fun manager(appCheckToken: String): Pair<SpeechAPI, SpeechToTextManager> {
        val tokenService = Retrofit.Builder().baseUrl("http://127.0.0.1:${tokenServer.port}/")
            .addConverterFactory(GsonBodyConverter).build().create(GoogleTokenService::class.java)
        val tokenManager = GoogleServiceTokenManager(AuthPreferences { Result.success(AppCheckResult(appCheckToken)) }, tokenService)
        val api = SpeechAPI(SpeechRecognizer(), SpeechClient(), tokenManager)
        stopKoin() // an earlier test's MainApplication may have left its container running
        startKoin { modules(module { single { api } }) }
        runBlocking { api.init() }
        return api to SpeechToTextManager(api)
    }

    @Test
    fun spokenRecordingComesBackAsText() {
        val pcm = spokenRecording("one two three four five")
        var offset = 0
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, isBlocking: Boolean): Int {
                val size = minOf(sizeInBytes, pcm.size - offset)
                System.arraycopy(pcm, offset, audioData, offsetInBytes, size)
                offset += size
                return size
            }
        })
        val (_, manager) = manager(appCheckJwt(System.currentTimeMillis() / 1000 + 600))
        var ready = false
        manager.checkReady { ready = it }
        assertTrue(ready)
        val heard = Heard()
        manager.startListening(heard)
        val deadline = System.currentTimeMillis() + 60_000
        while (heard.finals == 0 && heard.error == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        manager.destroy()
        assertEquals(1, heard.finals)
        // pocketsphinx hears espeak-ng's counting only in part; the middle numbers come through.
        assertTrue(heard.fullText, heard.fullText.split(" ").containsAll(listOf("three", "four")))
    }

    @Test
    fun refusedAppCheckTokenLeavesNoRecognizer() {
        val (api, manager) = manager(appCheckJwt(System.currentTimeMillis() / 1000 - 600))
        var ready = true
        manager.checkReady { ready = it }
        assertFalse(ready)
        assertEquals(null, api.speechRecognizer.client)
    }

    private object GsonBodyConverter : Converter.Factory() {
        override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit) =
            Converter<ResponseBody, Any> { body -> body.use { Gson().fromJson(it.charStream(), type) } }
    }
}
