/*
 * Resolves view intents against the app's own manifest under Robolectric. For each link in a table
 * it compares the activity that matches and the path DeeplinkUtils extracts, then checks that an
 * unlisted host matches no activity.
 */
package ai.fenribex.grammargpt.splash

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.DeeplinkUtils

/**
 * A link with a scheme or host that SplashActivity.resolveDeeplinkMeta names opens the splash,
 * which reads the in-app path from it; other links do not reach the app.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DeepLinkTest {

    /**
     * BROWSABLE plus the app's package lets only this app's filters that accept browser links
     * match. The result is the matching activity's class name, or null when no filter matches.
     */
    private fun resolve(link: String): String? {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
            .addCategory(Intent.CATEGORY_BROWSABLE)
            .setPackage(app.packageName)
        return app.packageManager.resolveActivity(intent, 0)?.activityInfo?.name
    }

    @Test
    fun eachNamedLinkOpensTheSplashWithItsPath() {
        // The links cover a custom scheme, a web path with a trailing slash, and a short link that
        // carries the path in its deep_link_value query parameter.
        val links = mapOf(
            "exampleapp://open/paraphrase" to "paraphrase",
            "https://web.example/grammar/" to "grammar",
            "https://links.example/abc?deep_link_value=ai_detector" to "ai_detector",
        )
        for ((link, path) in links) {
            // The link is passed as the assertion message, so a failure names the link that broke.
            assertEquals(link, "ai.fenribex.grammargpt.splash.SplashActivity", resolve(link))
            assertEquals(link, path, DeeplinkUtils.getDeeplinkPath(Uri.parse(link)))
        }
        assertNull(resolve("https://other.example/grammar"))
    }
}
