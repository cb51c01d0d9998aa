package co.solvaza.library.views

import ai.fenribex.grammargpt.MainApplication
import ai.fenribex.grammargpt.splash.SplashActivity
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The app's start as BaseApplication joins it: the in-app update check. */
@RunWith(RobolectricTestRunner::class)
class BaseApplicationTest {
    @Test
    fun theStartRegistersTheInstallListenerWithTheUpdateCheck() {
        val app = ApplicationProvider.getApplicationContext<MainApplication>()
        Robolectric.buildActivity(SplashActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        // A flexible update's download reports its state to the app through this broadcast (Play's
        // listener registry is one per process, so this class has a JVM of its own).
        assertTrue(shadowOf(app).registeredReceivers.any { it.intentFilter.hasAction("com.google.android.play.core.install.ACTION_INSTALL_STATUS") })
    }
}
