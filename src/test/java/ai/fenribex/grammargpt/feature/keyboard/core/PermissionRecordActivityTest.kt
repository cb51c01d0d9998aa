/*
 * Covers the microphone round trip between the keyboard and PermissionRecordActivity. The intent
 * carries a ResultReceiver under "key_permission_receiver", and the activity is created with it.
 * The main looper is then run past the delayed permission request. The request is answered as
 * granted, and the test expects the receiver to get key_start_voice = true and the activity to be
 * finishing.
 */
package ai.fenribex.grammargpt.feature.keyboard.core

import android.Manifest
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import androidx.test.core.app.ApplicationProvider
import java.time.Duration
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

/** Voice typing from the keyboard: the IME starts PermissionRecordActivity, which asks for the microphone and reports back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PermissionRecordActivityTest {

    @Test
    fun asksForTheMicrophoneAndReportsTheGrantToTheKeyboard() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        var startVoice: Boolean? = null
        // The receiver posts to the main looper's handler, so its result is seen only after that
        // looper runs.
        val receiver = object : ResultReceiver(Handler(Looper.getMainLooper())) {
            override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                // A missing Bundle or key leaves startVoice null or false, and either one fails
                // the assertion below.
                startVoice = resultData?.getBoolean("key_start_voice")
            }
        }
        val intent = Intent(app, PermissionRecordActivity::class.java).putExtra("key_permission_receiver", receiver)
        val activity = Robolectric.buildActivity(PermissionRecordActivity::class.java, intent).setup().get()

        // The request goes out 200 ms after the screen opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        // Robolectric keeps the last permission request the activity made, with its code and
        // permission list; 250 ms is past the 200 ms delay.
        val request = shadowOf(activity).lastRequestedPermission
        assertArrayEquals(arrayOf(Manifest.permission.RECORD_AUDIO), request.requestedPermissions)

        // The user allows it.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // Robolectric shows no system dialog, so the result is handed to the activity directly,
        // after the grant is recorded so permission checks agree with it.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        // Runs the posted receiver callback and the finish before the assertions.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(true, startVoice)
        assertTrue(activity.isFinishing)
    }
}
