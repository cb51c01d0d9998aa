package ai.fenribex.grammargpt.feature.home

import standin.served
import ai.fenribex.grammargpt.MainActivity
import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.textrecognition.TextRecognitionActivityTest
import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import androidx.core.view.isVisible
import java.io.File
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
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import standin.BackendStandIn
import standin.SpokenInput
import standin.launchMainWithEmptyFallbacks
import standin.waitFor

/** The home screen's mic: a spoken recording comes into the input through the speech stand-in and the app's own App Check token; the stop button ends dictation, the words heard at a pause standing once; without the permission, recording is refused. A picture's text from the scan button comes into the input too. */
@RunWith(RobolectricTestRunner::class)
class FeatureHomeVoiceInputTest {
    private val backend = BackendStandIn()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val closing = mutableListOf<AutoCloseable>(backend)

    @After
    fun tearDown() {
        GlobalContext.get().get<ai.fenribex.grammargpt.core.database.GrammarRoomDatabase>().close()
        stopKoin()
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
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val (_, home) = launchHome { closing += SpokenInput("one two three four five") }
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
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    fun theStopButtonEndsDictationOnceWordsCameIn() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // A live microphone: the words, then silence until the stop; the stand-in answers at the pause.
        val (main, home) = launchHome { closing += SpokenInput("see you tomorrow", live = true) }
        val input = home.binding!!.featureInput
        input.layoutMainBinding.edtInput.setText("Note:")
        input.binding.flVoice.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        val stop = home.stopVoiceBinding!!.rootLayout
        assertTrue(input.isVoiceInputRunning && stop.isVisible)

        // Words came in: the mic is hidden, the stop button (inside the window) ends dictation.
        waitFor(60_000) { input.content == "Note: see you tomorrow" }
        assertEquals(View.GONE, input.binding.flVoice.visibility)
        val window = main.window.decorView
        val at = IntArray(2).also { stop.getLocationInWindow(it) }
        assertTrue(stop.height > 0 && at[1] + stop.height <= window.height)
        val picture = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888).also { window.draw(Canvas(it)) }
        File("target/screens").apply { mkdirs() }.resolve("home-dictation-stop.png").outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        stop.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(input.isVoiceInputRunning)
        assertEquals(View.GONE, stop.visibility)
        // The words stand once.
        assertEquals("Note: see you tomorrow", input.content)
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
