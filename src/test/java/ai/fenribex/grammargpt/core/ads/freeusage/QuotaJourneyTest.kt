package ai.fenribex.grammargpt.core.ads.freeusage

import ai.fenribex.grammargpt.MainActivity
import ai.fenribex.grammargpt.MainApplication
import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.database.GrammarRoomDatabase
import ai.fenribex.grammargpt.core.directstore.base.CommonBaseDirectStoreActivity
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom
import ai.fenribex.grammargpt.databinding.FragmentCheckGrammarV2Binding
import ai.fenribex.grammargpt.feature.directstore.DirectStorePremium5Activity
import ai.fenribex.grammargpt.feature.directstore.PaywallTestStore
import ai.fenribex.grammargpt.feature.directstore.directstoresaving10.DirectStoreSaving10Activity
import ai.fenribex.grammargpt.feature.grammar.GrammarCheckFragment
import ai.fenribex.grammargpt.feature.home.FeatureHomeFragment
import ai.fenribex.grammargpt.models.DailyFreeUsageHelper
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.core.view.GravityCompat
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import co.solvaza.library.managers.BaseSharePreference
import co.solvaza.library.managers.MultiAdsManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.BackendStandIn
import standin.composeNodes
import standin.texts
import standin.waitFor
import unnamed.ClickGuard

/** A new user from the app's start: free tries spent from home and on a tool, the quota screen's ad, the paywall's unpaid purchase, the sidebar's paywall. */
@RunWith(RobolectricTestRunner::class)
class QuotaJourneyTest {
    private val backend = BackendStandIn()
    private val app = ApplicationProvider.getApplicationContext<MainApplication>()
    private lateinit var main: MainActivity

    @After
    fun tearDown() {
        app.billingClientManager.skuDetailsLiveData.value = emptyList()
        GlobalContext.get().get<GrammarRoomDatabase>().close()
        ClickGuard.lastClickTime = 0L
        backend.close()
        stopKoin()
    }

    /** The home screen with [tries] free tries left. */
    private fun launchHome(tries: Int): Pair<FeatureHomeFragment, NavHostFragment> {
        backend.client(
            app,
            """[{"name":"grammar","endpointName":"v3/grammars/check","model":"gpt-4.1-nano","version":3,"character_limit":4000,"prompt":"Check the grammar of the text and answer in JSON."}]""",
        )
        DailyFreeUsageHelper.resetAndAddFreeReward(GlobalContext.get().get<BaseSharePreference>(), System.currentTimeMillis(), tries)
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val host = main.supportFragmentManager.findFragmentById(R.id.main_container) as NavHostFragment
        return host.childFragmentManager.primaryNavigationFragment as FeatureHomeFragment to host
    }

    private fun checkOnHome(home: FeatureHomeFragment) {
        home.binding!!.featureInput.layoutMainBinding.edtInput.setText("she have a umbrella")
        home.binding!!.actionListener!!.onWritingCheck()
    }

    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent) =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<CommonBaseDirectStoreActivity<*>>, intent).setup()

    @Test
    fun theLastFreeCheckSpendsTheTryAndTheNextOneShowsTheQuotaScreenWhoseAdFails() {
        val (home, host) = launchHome(tries = 2)
        checkOnHome(home)
        waitFor { host.navController.currentDestination?.id == R.id.grammarFragment }
        val grammar = host.childFragmentManager.primaryNavigationFragment as GrammarCheckFragment
        // The home's check spent one try; the grammar screen showing its result spends none.
        assertEquals(1, grammar.getUsageCount())
        val check = (grammar.binding as FragmentCheckGrammarV2Binding).actionView.findViewById<View>(R.id.btnAction)
        grammar.requireView().findViewById<EditText>(R.id.edtInput).setText("she have a umbrella")
        // The button ignores taps within 400 ms of the clock's start or of the last tap.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        check.performClick()
        // The result spends the last free try.
        waitFor { grammar.getUsageCount() == 0 }

        // Checking again with no try left opens the quota screen (rewarded ads are on by default).
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        check.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val quota = shadowOf(main).nextStartedActivity
        assertEquals(DirectStorePremium5Activity::class.java.name, quota.component!!.className)
        assertEquals(DirectStoreFrom.REWARD_ADS.source, quota.getStringExtra("KEY_DS_CONDITION"))
        val quotaScreen = open(quota)
        val screen = quotaScreen.get() as DirectStorePremium5Activity
        waitFor { screen.binding.txtEarnFree.text.isNotEmpty() }
        // No rewarded ad loads offline: the tap says so and no try is granted.
        screen.binding.viewAds.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val message = screen.binding.coordinator.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        assertEquals(screen.getString(R.string.ads_failed_to_load_please_try_again), message.text.toString())
        // The state read is the AdMob manager's (the app's start gave the type): offline consent never allows a load.
        val ads = app.adsManager()
        assertEquals(MultiAdsManager.AdsType.ADMOB, ads.adsType)
        assertSame(ads.admobManager!!.adStateStore, ads.getAdsState())
        assertEquals(0, grammar.getUsageCount())
        quotaScreen.pause().stop().destroy()
    }

    @Test
    fun aCheckFromHomeSpendsATryAndOnceTheLastIsSpentTheNextOpensTheLimitPaywall() {
        val (home, host) = launchHome(tries = 1)
        checkOnHome(home)
        waitFor { host.navController.currentDestination?.id == R.id.grammarFragment }
        assertEquals(0, home.getUsageCount())
        host.navController.popBackStack()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Get words", home.binding!!.headerViewV3.binding.tvGetWords.text.toString())
        checkOnHome(home)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(DirectStoreFrom.LIMIT.source, shadowOf(main).nextStartedActivityForResult.intent.getStringExtra("KEY_DS_CONDITION"))
    }

    @Test
    fun aCheckPastTheFreeTriesOpensThePaywallWhosePurchaseEndsUnpaid() {
        app.billingClientManager.skuDetailsLiveData.value = listOf(PaywallTestStore.weeklyTrial, PaywallTestStore.monthly)
        val (home, _) = launchHome(tries = 0)
        checkOnHome(home)
        shadowOf(Looper.getMainLooper()).idle()
        val paywall = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(DirectStoreFrom.LIMIT.source, paywall.getStringExtra("KEY_DS_CONDITION"))
        val storeScreen = open(paywall)
        val store = storeScreen.get()
        shadowOf(Looper.getMainLooper()).idle()
        store.purchaseSelectedSku()
        shadowOf(Looper.getMainLooper()).idle()
        // No store answers: the user stays unpaid and the next check meets the limit again.
        assertFalse(app.isPremium())
        assertTrue(app.billingClientManager.purchasesLiveData.value.isNullOrEmpty())
        assertEquals(0, home.getUsageCount())
        storeScreen.pause().stop().destroy()
        checkOnHome(home)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(DirectStoreFrom.LIMIT.source, shadowOf(main).nextStartedActivityForResult.intent.getStringExtra("KEY_DS_CONDITION"))
    }

    @Test
    fun theSidebarsUpgradeCardOpensItsPaywall() {
        launchHome(tries = 3)
        // The menu button's openMenu slides the drawer in on drawn frames, which Robolectric does not draw.
        // The drawer tells its listener it opened only once it has been laid out, on a frame that a running clock lets come.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        main.binding.drawerLayout.openDrawer(GravityCompat.START, false)
        shadowOf(Looper.getMainLooper()).idle()
        val card = composeNodes(main.binding.sidebarComposeView).first { SemanticsActions.OnClick in it.config && (listOf(it) + it.children).any { n -> "Try Free" in n.texts() } }
        card.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
        val paywall = shadowOf(main).nextStartedActivity
        assertEquals(DirectStoreSaving10Activity::class.java.name, paywall.component!!.className)
        assertEquals(DirectStoreFrom.SIDEBAR.source, paywall.getStringExtra("KEY_DS_CONDITION"))
        val controller = open(paywall)
        assertFalse(controller.get().isFinishing)
        controller.pause().stop().destroy()
    }
}
