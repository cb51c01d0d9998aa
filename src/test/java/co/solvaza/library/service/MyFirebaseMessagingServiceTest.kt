package co.solvaza.library.service

import ai.fenribex.grammargpt.splash.SplashActivity
import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Process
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

    @Test
    fun aPushInTheBackgroundShowsItsNotificationWhoseTapOpensTheApp() {
        val app = ApplicationProvider.getApplicationContext<Context>()
        // The app is in the background: Firebase's service displays a notification message itself.
        val process = ActivityManager.RunningAppProcessInfo(app.packageName, Process.myPid(), null)
            .apply { importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED }
        shadowOf(app.getSystemService(ActivityManager::class.java)).setProcesses(listOf(process))
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        service.handleIntent(
            Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("google.message_id", "m1")
                .putExtra("gcm.n.e", "1").putExtra("gcm.n.title", "Hello").putExtra("gcm.n.body", "World")
        )
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Hello", shown.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("World", shown.extras.getString(Notification.EXTRA_TEXT))
        // No click action: the tap opens the launcher activity.
        assertEquals(SplashActivity::class.java.name, shadowOf(shown.contentIntent).savedIntent.component!!.className)
    }
}
