package ai.fenribex.grammargpt

// Pending: move to src/test/java once MainActivity is in the build. It waits for
// core/ui/base/BaseActivity, which needs co.solvaza.library.managers.MultiAdsManager (with
// AdsManager, AdsMaxManager and the ads glue) and feature/onboarding/onboarding11/Onboarding11Activity,
// and for feature/home/FeatureHomeFragment (on core/ads/freeusage/FreeUsageFragment) and
// HomeUiEventCollector. The manifest must name MainApplication (Koin).

import ai.fenribex.grammargpt.core.ui.compose.sidebar.SidebarItem
import ai.fenribex.grammargpt.feature.home.FeatureHomeFragment
import ai.fenribex.grammargpt.feature.home.HomeUiEventCollector
import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.GrammarCheckNavigation
import unnamed.MainActivityHandler

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private fun launch(): Pair<MainActivity, NavHostFragment> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return main to main.supportFragmentManager.findFragmentById(R.id.main_container) as NavHostFragment
    }

    @Test
    fun mainActivityShowsTheHomeScreen() {
        val (_, host) = launch()
        assertEquals(R.id.featureHomeFragment, host.navController.currentDestination?.id)
        val home = host.childFragmentManager.primaryNavigationFragment as FeatureHomeFragment
        assertTrue(home.binding!!.root.isShown)
    }

    @Test
    fun aGrammarResultOnHomeOpensTheGrammarScreen() {
        val (_, host) = launch()
        val home = host.childFragmentManager.primaryNavigationFragment as FeatureHomeFragment
        runBlocking { HomeUiEventCollector(home).emit(GrammarCheckNavigation(1L, "{}", "She go to school.")) }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.grammarFragment, host.navController.currentDestination?.id)
    }

    @Test
    fun theSidebarOpensHistoryAndGoesBackToWriting() {
        val (main, host) = launch()
        main.openMenu()
        MainActivityHandler(main, 1).invoke(SidebarItem.HISTORY)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.historyFragment, host.navController.currentDestination?.id)
        MainActivityHandler(main, 1).invoke(SidebarItem.WRITING)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.featureHomeFragment, host.navController.currentDestination?.id)
    }
}
