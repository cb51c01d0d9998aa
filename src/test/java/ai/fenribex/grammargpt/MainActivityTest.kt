/*
 * Robolectric tests of MainActivity. launch builds the activity, optionally from a VIEW link, and
 * installs a fragment factory before setup. It then idles the main looper and returns the activity
 * with its NavHostFragment. Each test drives a fragment result, back presses, deep links or the
 * consent flow, and checks the shown destination or whether the activity is finishing.
 */
package ai.fenribex.grammargpt

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// These tests stop at MainActivity and its graph, with an empty fragment on the start destination
// (the home screen itself: StartAppTest and FeatureHomeFragmentTest). Once the sidebar's other
// destinations are in: MainActivityHandler(main, 1) routes HISTORY/WRITING.
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * A null link builds the activity with no intent.
     */
    private fun launch(link: String? = null): Pair<MainActivity, NavHostFragment> {
        val controller = Robolectric.buildActivity(MainActivity::class.java, link?.let { Intent(Intent.ACTION_VIEW, Uri.parse(it)) })
        // The graph's start destination (with a link, every destination) gets an empty fragment.
        controller.get().supportFragmentManager.fragmentFactory = object : FragmentFactory() {
            // Any class other than the home fragment is built for real, and with a link only
            // classes outside ai. are. The others become a bare DialogFragment or Fragment, chosen
            // by the real class's kind, so dialog destinations stay dialogs.
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
                if (className != HOME && (link == null || !className.startsWith("ai."))) super.instantiate(classLoader, className)
                else if (DialogFragment::class.java.isAssignableFrom(loadFragmentClass(classLoader, className))) DialogFragment()
                else Fragment()
        }
        // The factory must be in place before setup(), which creates the first fragments.
        val main = controller.setup().get()
        // Idling runs the navigation and other work that setup queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle()
        // The cast assumes R.id.main_container holds the NavHostFragment.
        return main to main.supportFragmentManager.findFragmentById(R.id.main_container) as NavHostFragment
    }

    @Test
    fun mainActivityStartsOnTheHomeDestination() {
        val (_, host) = launch()
        assertEquals(R.id.featureHomeFragment, host.navController.currentDestination?.id)
    }

    @Test
    fun aScreenHidesTheBottomBannerThroughTheFragmentResult() {
        val (main, _) = launch()
        // A true value under this key asks the activity to hide the banner. The idle lets the
        // result listener run before the check.
        main.supportFragmentManager.setFragmentResult(
            MainActivity.NAV_AND_BANNER_REQUEST_KEY,
            bundleOf(MainActivity.NAV_AND_BANNER_BUNDLE_KEY to true),
        )
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, main.binding.adsContainer.visibility)
    }

    @Test
    fun backOnTheHomeScreenLeavesTheApp() {
        val (main, _) = launch()
        main.backPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun backOnTheHomeScreenAfterHistoryLeavesTheApp() {
        // The real home: its screens' back callback comes back on top once History is left.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // Navigates with the home-to-history action id, not a destination id.
        main.navController()!!.navigate(R.id.home_fragment_to_history_fragment)
        shadowOf(Looper.getMainLooper()).idle()
        // The first back pops History, and the second must then reach the home screen's callback.
        main.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.featureHomeFragment, main.navController()!!.currentDestination?.id)
        main.onBackPressedDispatcher.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun aLinkOpensTheScreenItsPathNamesAndAnUnknownPathStaysHome() {
        val (first, _) = launch()
        // Pairs each top-level node of the graph with its resource entry name, which becomes the
        // link path.
        val screens = first.navController()!!.graph.map { first.resources.getResourceEntryName(it.id) to it.id }
        for ((name, id) in screens + ("no_such_screen" to R.id.featureHomeFragment)) {
            // Each step launches a new activity, so no earlier link or back stack carries over.
            val (_, host) = launch("exampleapp://open/$name")
            // The current destination and all its parent graphs; a link to a nested graph lands on
            // that graph's child, so the graph's id shows up among the parents.
            val shown = generateSequence(host.navController.currentDestination) { it.parent }.map { it.id }
            // The name is the failure message, so a failed assertion names the screen.
            assertTrue(name, id in shown)
        }
    }

    @Test
    fun aFirstOpensConsentAsksUmpAndGoesOnWhenItFailsOffline() {
        // A spy before UMP's consent information, which stays unknown on a first open.
        val field = UserMessagingPlatform::class.java.getDeclaredField("consentInformation").apply { isAccessible = true }
        // The real consent information, taken first so the proxy can forward to it and the finally
        // block can restore it.
        val offline = UserMessagingPlatform.getConsentInformation(ApplicationProvider.getApplicationContext())
        val asked = mutableListOf<String>()
        // Each call is recorded by method name and then forwarded to the real instance. args is
        // null for calls without arguments, which is why orEmpty is used.
        field.set(null, Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ConsentInformation::class.java)) { _, method, args ->
            asked += method.name
            method.invoke(offline, *args.orEmpty())
        })
        try {
            val (main, host) = launch()
            assertTrue("requestConsentInfoUpdate" in asked)
            // The update fails as offline: the screen goes on at home, and no ads may be requested.
            assertEquals(R.id.featureHomeFragment, host.navController.currentDestination?.id)
            assertFalse(main.isFinishing || offline.canRequestAds())
        } finally {
            // Puts the real instance back so later tests do not go through the proxy.
            field.set(null, offline)
        }
    }

    private companion object {
        /**
         * Compared with the className that FragmentFactory receives, to find the start
         * destination's fragment.
         */
        const val HOME = "ai.fenribex.grammargpt.feature.home.FeatureHomeFragment"
    }
}
