package ai.fenribex.grammargpt

// Pending: move to src/test/java once MainApplication, SplashActivity, MainActivity and
// FeatureHomeFragment are in the build (README, "The start"), and name MainApplication in the
// manifest's <application android:name>.

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import ai.fenribex.grammargpt.feature.home.FeatureHomeFragment
import ai.fenribex.grammargpt.splash.SplashActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app as Android does: the manifest's application, the launcher activity from the
 * launcher intent, then the activity it starts; saves a PNG of each screen under target/screens.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartAppTest {

    private fun save(name: String, view: View) {
        val width = view.width.takeIf { it > 0 } ?: 1080
        val height = view.height.takeIf { it > 0 } ?: 2340
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val dir = File("target/screens").apply { mkdirs() }
        File(dir, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun aReturningUserReachesTheHomeScreen() {
        val app = ApplicationProvider.getApplicationContext<MainApplication>()
        // A returning user: onboarding was already marked as opened.
        app.getSharedPreferences(app.packageName, 0).edit()
            .putBoolean(SharedPreferenceKey.BOOL_MARKED_OPEN_ONBOARDING.name, false).commit()

        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, launch.component!!.className)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        save("1-splash", splash.window.decorView)

        // The consent fallback starts the flow after 15 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16))
        val next: Intent = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)

        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val host = main.supportFragmentManager.findFragmentById(R.id.main_container) as NavHostFragment
        val home = host.childFragmentManager.primaryNavigationFragment
        assertTrue(home is FeatureHomeFragment)
        assertTrue((home as FeatureHomeFragment).binding!!.root.isShown)
        save("2-home", main.window.decorView)
    }
}
