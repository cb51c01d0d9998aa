package ai.fenribex.grammargpt.feature.home

import ai.fenribex.grammargpt.MainActivity
import ai.fenribex.grammargpt.R
import ai.fenribex.speechtotext.token.AppCheckResult
import ai.fenribex.speechtotext.token.AuthPreferences
import ai.fenribex.grammargpt.core.textrecognition.TextRecognitionActivityTest
import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.pm.PackageManager
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowToast
import standin.BackendStandIn
import standin.StandInProcess
import standin.appCheckJwt
import standin.launchMainWithEmptyFallbacks
import standin.served
import standin.speechStandIn
import standin.spokenRecording
import standin.waitFor
import unnamed.RemoteConfigs

/** The home screen's mic: a spoken recording comes into the input through the speech stand-in; without the permission, recording is refused. A picture's text from the scan button comes into the input too. */
@RunWith(RobolectricTestRunner::class)
class FeatureHomeVoiceInputTest {
    private val backend = BackendStandIn()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val closing = mutableListOf<AutoCloseable>(backend)

    @After
    fun tearDown() {
        ShadowAudioRecord.clearSource()
        GlobalContext.get().get<ai.fenribex.grammargpt.core.database.GrammarRoomDatabase>().close()
        stopKoin()
        RemoteConfigs.authServerConfig.served = ""
        listOf("javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword", "javax.net.ssl.trustStoreType").forEach { System.clearProperty(it) }
        closing.forEach { it.close() }
    }

    private fun launchHome(settings: () -> Unit = {}): Pair<MainActivity, FeatureHomeFragment> {
        backend.client(app, """[{"name":"grammar","endpointName":"v3/grammars/check","model":"gpt-4.1-nano","version":3,"character_limit":4000,"prompt":"Check the grammar."}]""")
        settings()
        val (main, host) = launchMainWithEmptyFallbacks()
        return main to host.childFragmentManager.primaryNavigationFragment as FeatureHomeFragment
    }

    @Test
    fun spokenWordsComeIntoTheHomeInput() {
        val token = StandInProcess("stubs/speech/token_server.py", "0").also { closing += it }
        val speech = speechStandIn().also { closing += it }
        System.setProperty("javax.net.ssl.trustStore", speech.value("truststore"))
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit")
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
        // The App Check stand-in's local tokens are not JWTs; the token service's stand-in reads one as Firebase issues it.
        loadKoinModules(module { single<AuthPreferences> { AuthPreferences { Result.success(AppCheckResult(appCheckJwt())) } } })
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
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // The token service's address as remote config serves it, once the app's start has loaded its config.
        val (_, home) = launchHome { RemoteConfigs.authServerConfig.served = """{"baseUrl":"http://127.0.0.1:${token.port}/"}""" }
        val input = home.binding!!.featureInput

        input.layoutMainBinding.edtInput.setText("Counting:")

        input.binding.flVoice.performClick()
        // Listening starts 300 ms after the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        // pocketsphinx hears espeak-ng's counting only in part; the middle numbers come through,
        // after the text typed before the mic was tapped.
        waitFor(60_000) { input.content.split(" ").containsAll(listOf("three", "four")) }
        assertTrue(input.content, input.content.startsWith("Counting: "))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun pickedPictureTextComesIntoTheHomeInput() {
        val (main, home) = launchHome()
        home.binding!!.featureInput.binding.flScan.performClick()
        // The scan screen the home opened, run through the gallery; its result goes back to the home.
        val scan = shadowOf(main).nextStartedActivityForResult
        val result = TextRecognitionActivityTest.scan(TextRecognitionActivityTest.picture("The quick brown fox", "jumps over the lazy dog"), scan.intent)
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, result)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("The quick brown fox\njumps over the lazy dog", home.binding!!.featureInput.content)
    }

    @Test
    fun deniedMicrophoneSaysRecordingIsUnavailable() {
        val (main, home) = launchHome()
        val input = home.binding!!.featureInput

        input.binding.flVoice.performClick()
        assertFalse(input.isVoiceInputRunning)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        val request = shadowOf(main).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), request.requestedPermissions.toList())
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.recording_is_unavailable), ShadowToast.getTextOfLatestToast())
    }
}
