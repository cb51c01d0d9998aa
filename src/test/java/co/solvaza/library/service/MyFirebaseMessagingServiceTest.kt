package co.solvaza.library.service

import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A push message is taken in by the service, and a new token goes out in the new_token broadcast. */
@RunWith(RobolectricTestRunner::class)
class MyFirebaseMessagingServiceTest {

    @Test
    fun aMessageIsTakenInAndANewTokenIsBroadcast() {
        val app = ApplicationProvider.getApplicationContext<Context>()
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()

        // A notification message whose image cannot be fetched offline: the failure is swallowed
        // and onMessageReceived itself posts nothing (display is left to Firebase).
        val message = RemoteMessage.Builder("sender@fcm.googleapis.com")
            .addData("title", "Hello").addData("body", "World")
            .addData("gcm.n.title", "Hello").addData("gcm.n.image", "http://127.0.0.1:9/x.png")
            .build()
        service.onMessageReceived(message)
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        assertTrue(notifications.allNotifications.isEmpty())

        service.onNewToken("token-1")
        val sent = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
            .broadcastIntents.last()
        assertEquals("new_token", sent.action)
        assertEquals("token-1", sent.getStringExtra("param_token"))
    }
}
