/*
 * Posts a notification under the id from getNotificationId, then sends NotificationReceiver an
 * intent whose type extra picks the action. In every case the notification must be cleared.
 * PURCHASE then shows a purchases dialog, and TRIAL starts BillingLaunchActivity.
 */
package co.solvaza.library.security

import ai.fenribex.grammargpt.MainApplication
import ai.fenribex.grammargpt.feature.keyboard.directstore.BillingLaunchActivity
import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import unnamed.getNotificationId

/** A tap on the library's notification reaches the receiver: it is dismissed and its popup opens. */
@RunWith(RobolectricTestRunner::class)
class NotificationReceiverTest {
    private val app = ApplicationProvider.getApplicationContext<MainApplication>()
    private val notifications = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * The channel is created first because posting on the "billing" channel needs it to exist.
     * Idling the main looper delivers the broadcast before the caller asserts.
     */
    private fun tap(type: String) {
        notifications.createNotificationChannel(NotificationChannel("billing", "billing", NotificationManager.IMPORTANCE_DEFAULT))
        notifications.notify(getNotificationId(), Notification.Builder(app, "billing").build())
        app.sendBroadcast(Intent(app, NotificationReceiver::class.java).putExtra("type", type))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun purchaseShowsThePurchasesOfAnUnpaidUser() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Hands the application a running activity; the PURCHASE dialog is then read back as the
        // latest alert dialog.
        app.addPendingInterrupt(activity)
        tap("PURCHASE")

        assertTrue(shadowOf(notifications).allNotifications.isEmpty())
        val dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals("Purchases", dialog.title)
        // "None" is the message shown for a user with no purchases.
        assertEquals("None", dialog.message)
    }

    @Test
    fun trialStartsTheBillingFlow() {
        tap("TRIAL")

        assertTrue(shadowOf(notifications).allNotifications.isEmpty())
        // nextStartedActivity takes the recorded start, and component!! fails if the intent named
        // no class.
        assertEquals(BillingLaunchActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
