/*
 * Runs a minimal BaseSplashActivity subclass whose destination is an empty activity and whose
 * billing manager must never be read. One test posts a BusEvent on RxBus and expects the
 * destination to start and the splash to finish. The other destroys the splash and waits past its
 * 5 s timeout, expecting nothing to start. Both read started activities from the shadow
 * application.
 */
package co.solvaza.library.views.base

import ai.fenribex.grammargpt.databinding.ActivitySplashBinding
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import co.solvaza.library.managers.BillingClientManager2
import co.solvaza.library.managers.RxBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import unnamed.BusEvent

/** The library splash leaves for its destination as soon as the bus event arrives. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BaseSplashActivityTest {

    /**
     * An empty target, so the class of the started intent can be compared by name.
     */
    class Destination : Activity()

    class TestSplash : BaseSplashActivity<ActivitySplashBinding>(ActivitySplashBinding::class.java) {
        /**
         * Reading this throws, so either test fails if the splash touches billing on these paths.
         */
        override val manager: BillingClientManager2 get() = error("no billing on this splash")
        override fun getDestinationIntent() = Intent(this, Destination::class.java)
        /**
         * No view setup is needed; only the wait-and-leave logic is under test.
         */
        override fun setupView(savedInstanceState: Bundle?) {}
    }

    @Test
    fun theBusEventSendsTheSplashOnBeforeItsTimeout() {
        val app = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
        val splash = Robolectric.buildActivity(TestSplash::class.java).setup().get()
        // Runs the work posted during setup, so the splash is waiting on the bus before the check.
        shadowOf(Looper.getMainLooper()).idle()
        // Waiting: nothing started before the event (the timeout is 5 s away).
        assertNull(app.peekNextStartedActivity())

        // Posting the event triggers the move, and idling delivers it on the main thread.
        RxBus.post(BusEvent())
        shadowOf(Looper.getMainLooper()).idle()
        val next = app.nextStartedActivity
        assertEquals(Destination::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)
        // After the splash has left, its view UUID is still a key in RxBus.tracking.
        assertTrue(RxBus.tracking.containsKey(splash.getViewUUID()))
    }

    @Test
    fun aSplashLeftBeforeItsTimeoutOpensNothingLater() {
        val app = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
        val controller = Robolectric.buildActivity(TestSplash::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        // The user backs out of the splash; its 5 s timeout runs on a Timer thread.
        controller.pause().stop().destroy()
        // A real sleep is needed because the timeout runs on a Timer thread, not on the paused
        // main-looper clock. Idling afterwards runs anything that thread posted back.
        Thread.sleep(5500)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(app.peekNextStartedActivity())
    }
}
