/*
 * Drives the app's cold start under Robolectric. Each test seeds shared preferences or
 * remote-config values, launches the splash from the launcher intent or a view link, polls for the
 * activity the splash starts, then builds that activity and checks what it shows. splashStartsNext
 * keeps the built splash in the splash field, so the onboarding test's receiveResult calls must
 * come after it. homeOf builds MainActivity from the started intent, asserts that the home
 * destination is current, and returns that fragment. Tests that change RemoteConfigs values
 * restore them in finally blocks because those values outlive one test.
 */
package ai.fenribex.grammargpt

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.splash.SplashActivity
import ai.fenribex.grammargpt.feature.directstore.DirectStorePremiumActivity
import ai.fenribex.grammargpt.feature.directstore.PaywallTestStore
import ai.fenribex.grammargpt.feature.home.FeatureHomeFragment
import ai.fenribex.grammargpt.feature.onboarding.Onboarding2Activity
import ai.fenribex.grammargpt.feature.onboarding.OnboardingActivity
import ai.fenribex.grammargpt.feature.onboarding.onboarding12.Onboarding12Activity
import co.solvaza.library.views.BaseApplication
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.flow.MutableStateFlow
import unnamed.ConsentStore
import unnamed.ConsentSteps
import unnamed.RemoteConfigs
import androidx.core.view.GravityCompat
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import standin.composeNodes
import standin.resumeComposeMainDispatcher
import standin.served
import standin.texts

/**
 * Starts the app as Android does: the manifest's application, the launcher activity from the
 * launcher intent, then the activity it starts; saves a PNG of each screen under target/screens.
 * A returning user ends on the home screen (feature/home/FeatureHomeFragment, the graph's start) with
 * its header, input and tool tabs.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StartAppTest {

    /**
     * Cast to MainApplication so the tests can reach billingClientManager and use its shadow's
     * queue of started activities.
     */
    private val app = ApplicationProvider.getApplicationContext<MainApplication>()

    private fun save(name: String, view: View) {
        // A view not yet laid out reports 0, and createBitmap throws on a zero size, so 1080×2340
        // is used instead.
        val width = view.width.takeIf { it > 0 } ?: 1080
        val height = view.height.takeIf { it > 0 } ?: 2340
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The relative path resolves against the test process's working directory, and mkdirs is
        // harmless when the directory already exists.
        val dir = File("target/screens").apply { mkdirs() }
        // PNG is lossless, so the quality argument has no effect; use closes the stream even if
        // compress throws.
        File(dir, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** Launches the splash from the launcher intent (or a link) and returns the activity it starts within [seconds] of the clock. */
    private fun splashStartsNext(launch: Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!, seconds: Int = 100): Intent {
        // A link that resolves to any activity other than the splash fails here, before anything
        // is built.
        assertEquals(SplashActivity::class.java.name, launch.component!!.className)
        // setup drives the splash through create, start and resume; the instance is kept in the
        // field for later receiveResult calls.
        splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        save("1-splash", splash.window.decorView)
        return nextStarted(seconds)
    }

    private lateinit var splash: SplashActivity

    /** The next activity started, waiting (on the clock too: the billing wait lasts 8 s) until one is. */
    private fun nextStarted(seconds: Int = 100): Intent {
        var next: Intent? = null
        for (i in 0 until seconds) {
            // nextStartedActivity removes the intent from the queue, so a hit must be kept here
            // and returned; the elvis keeps an earlier hit from being overwritten by null.
            next = shadowOf(app).nextStartedActivity ?: next
            if (next != null) break
            // The real sleep gives background threads time to run, and idleFor then moves the main
            // looper's clock one second. seconds therefore counts simulated seconds: the default
            // 100 covers 100 s of clock in about 5 s of wall time.
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
        // Fails the test when no activity was started within the allowed seconds.
        return assertNotNullAndGet(next)
    }

    /**
     * assertNotNull throws on null, so the following !! only unwraps a value already checked.
     */
    private fun assertNotNullAndGet(intent: Intent?): Intent = intent.also { assertNotNull(it) }!!

    private fun homeOf(next: Intent): FeatureHomeFragment {
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        // Idling runs the posted navigation, so currentDestination is set before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        val host = main.supportFragmentManager.findFragmentById(R.id.main_container) as NavHostFragment
        assertEquals(R.id.featureHomeFragment, host.navController.currentDestination?.id)
        // The primary navigation fragment is the one shown; the cast fails if another destination
        // is on top.
        return host.childFragmentManager.primaryNavigationFragment as FeatureHomeFragment
    }

    @Test
    fun aLinkToAHomeFeatureOpensItAndAnUnknownPathStaysHome() {
        // commit rather than apply writes the flag synchronously, before the splash reads it.
        app.getSharedPreferences(app.packageName, 0).edit()
            .putBoolean(SharedPreferenceKey.BOOL_MARKED_OPEN_ONBOARDING.name, false).commit()
        // Each pair is a link path and the endpoint the home should select; the unknown path
        // expects GRAMMAR, the home's fallback.
        for ((path, endpoint) in listOf("no_such_screen" to Endpoint.GRAMMAR, "paraphrase" to Endpoint.REPHRASE, "email" to Endpoint.EMAIL)) {
            val link = Intent(Intent.ACTION_VIEW, Uri.parse("exampleapp://open/$path")).setPackage(app.packageName)
            // resolveActivity finds the manifest activity that filters this link, and setClassName
            // makes the intent explicit so splashStartsNext can check its component.
            val splash = app.packageManager.resolveActivity(link, 0)!!.activityInfo
            val home = homeOf(splashStartsNext(link.setClassName(splash.packageName, splash.name)))
            // The path is the assertion message, so a failure names the link.
            assertEquals(path, endpoint, home.viewModel.endpoint)
            // The tab bar highlights the feature: the Email pill for an email link.
            val email = home.binding!!.featureTabLayout.findViewById<TextView>(R.id.tvTabEmail)
            // Retries until the Email tab is white exactly when the endpoint is EMAIL; for
            // paraphrase and the unknown path, the tab must not be white.
            standin.waitFor { (email.currentTextColor == app.getColor(R.color.white)) == (endpoint == Endpoint.EMAIL) }
            save("home-$path-link", home.requireActivity().window.decorView)
        }
    }

    @Test
    fun linksToTheAiDetectorAndTheHumanizerOpenTheirScreens() {
        app.getSharedPreferences(app.packageName, 0).edit()
            .putBoolean(SharedPreferenceKey.BOOL_MARKED_OPEN_ONBOARDING.name, false).commit()
        for ((path, graph) in listOf("ai_detector" to R.id.aidetector_graph, "humanizer" to R.id.humanizer_graph)) {
            val link = Intent(Intent.ACTION_VIEW, Uri.parse("exampleapp://open/$path")).setPackage(app.packageName)
            val splash = app.packageManager.resolveActivity(link, 0)!!.activityInfo
            val main = Robolectric.buildActivity(MainActivity::class.java, splashStartsNext(link.setClassName(splash.packageName, splash.name))).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            // Walks from the current destination up through its parents, so the test passes when
            // the destination lies anywhere inside the feature's nested graph.
            assertTrue(path, graph in generateSequence(main.navController()!!.currentDestination) { it.parent }.map { it.id })
        }
    }

    @Test
    fun aWhatsNewPopupForTheThirdOpenShowsOnTheThirdOpen() {
        app.getSharedPreferences(app.packageName, 0).edit()
            .putBoolean(SharedPreferenceKey.BOOL_MARKED_OPEN_ONBOARDING.name, false).commit()
        // One enabled popup with minOpenAppCount 3 is set through the second slot of
        // whatsNewPopups.
        RemoteConfigs.whatsNewPopups.second = """[{"id":"third","isEnable":true,"title":"Pick a tone","description":"Rewrite in any tone","cta":"Try it","minOpenAppCount":3}]"""
        try {
            // Three full starts in one test, each counted as an open, so only the third home
            // should add the sheet: false, false, true.
            val shown = List(3) {
                val home = homeOf(splashStartsNext())
                // The popups are read on the IO threads and the sheet posted back.
                repeat(20) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }
                // The sheet counts as shown when the home's child fragment manager holds a
                // fragment tagged WhatsNewBottomSheet.
                home.childFragmentManager.findFragmentByTag("WhatsNewBottomSheet") != null
            }
            assertEquals(listOf(false, false, true), shown)
        } finally {
            // Cleared so that later tests in the same process see no popup.
            RemoteConfigs.whatsNewPopups.second = ""
        }
    }

    /** The texts of the sidebar as it opens over the home screen of [main]. */
    private fun sidebarTexts(main: MainActivity): List<String> {
        // An earlier screen here may have left Compose's one main dispatcher waiting on a dropped frame.
        resumeComposeMainDispatcher()
        // The drawer tells its listener it opened once laid out, on a frame that a running clock lets come.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // false opens the drawer without animation, because animated frames are not drawn here.
        main.binding.drawerLayout.openDrawer(GravityCompat.START, false)
        shadowOf(Looper.getMainLooper()).idle()
        // Flattens the texts of every Compose node in the sidebar into one list for membership
        // checks.
        return composeNodes(main.binding.sidebarComposeView).flatMap { it.texts() }
    }

    @Test
    fun theSidebarShowsTheHumanizerOnceRemoteConfigTurnsItOn() {
        app.getSharedPreferences(app.packageName, 0).edit()
            .putBoolean(SharedPreferenceKey.BOOL_MARKED_OPEN_ONBOARDING.name, false).commit()
        val main = homeOf(splashStartsNext()).requireActivity() as MainActivity
        val flag = RemoteConfigs.isHumanizerEnabled
        // flag.first is the remote-config key; setRemoteValue only stages the value until the
        // reload below.
        FirebaseRemoteConfig.getInstance().setRemoteValue(flag.first, "true")
        try {
            // The forced reload (as the keyboard asks for it) brings the flag in.
            BaseApplication.reloadRemoteConfig(app)
            assertTrue("Humanizer" in sidebarTexts(main))
        } finally {
            // Turns the flag back off for later tests.
            flag.served = "false"
        }
    }

    @Test
    fun theSidebarsUpgradeCardShowsThePlansCurrency() {
        app.getSharedPreferences(app.packageName, 0).edit()
            .putBoolean(SharedPreferenceKey.BOOL_MARKED_OPEN_ONBOARDING.name, false).commit()
        val main = homeOf(splashStartsNext()).requireActivity() as MainActivity
        // One weekly plan priced "4,99 €"; the card formats an amount of 0 with that plan's
        // currency, giving "Try Premium for 0 €".
        app.billingClientManager.skuDetailsLiveData.value = listOf(PaywallTestStore.plan("ai.fenribex.grammargpt.weeklytrial", "P1W", price = "4,99 €"))
        // The card's "$0" takes the first plan's price format, its amount 0.
        val texts = sidebarTexts(main)
        save("4-sidebar", main.window.decorView)
        assertTrue(texts.toString(), "Try Premium for 0 €" in texts)
    }

    @Test
    fun aReturningUserReachesTheHomeScreen() {
        // A returning user: onboarding was already marked as opened.
        app.getSharedPreferences(app.packageName, 0).edit()
            .putBoolean(SharedPreferenceKey.BOOL_MARKED_OPEN_ONBOARDING.name, false).commit()
        // A cold start: no consent step answered yet (the store outlives an earlier test's start).
        @Suppress("UNCHECKED_CAST")
        (ConsentStore::class.java.getDeclaredField("state").apply { isAccessible = true }.get(null) as MutableStateFlow<ConsentSteps>).value = ConsentSteps()

        // The splash's consent check answers its steps at once: no 15 s fallback, only the billing wait (8 s).
        val next = splashStartsNext(seconds = 12)
        // With seconds = 12, a splash that waited on the 15 s consent fallback would run out of
        // polls, so reaching this line shows the consent steps were answered at once.
        assertEquals(MainActivity::class.java.name, next.component!!.className)

        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val host = main.supportFragmentManager.findFragmentById(R.id.main_container) as NavHostFragment
        assertEquals(R.id.featureHomeFragment, host.navController.currentDestination?.id)
        val home = host.childFragmentManager.primaryNavigationFragment as FeatureHomeFragment
        val binding = home.binding!!
        // Each of the three views must itself be VISIBLE; their parents are not checked.
        for (shown in listOf(binding.headerViewV3, binding.featureInput, binding.featureTabLayout)) {
            assertEquals(View.VISIBLE, shown.visibility)
        }
        val tabs = listOf(R.id.tvTabWriting, R.id.tvTabEmail, R.id.tvTabMore)
        // The labels are compared in order, read from the tab layout's TextViews.
        assertEquals(listOf("Writing", "Email", "More"),
            tabs.map { binding.featureTabLayout.findViewById<TextView>(it).text.toString() })
        // The banners read their config on the IO threads and post back.
        repeat(20) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }
        save("2-home", main.window.decorView)
    }

    @Test
    fun aPremiumUsersHomeShowsNoUpgradeViews() {
        app.getSharedPreferences(app.packageName, 0).edit()
            .putBoolean(SharedPreferenceKey.BOOL_MARKED_OPEN_ONBOARDING.name, false).commit()
        val next = splashStartsNext()
        // The purchase is marked after the splash finishes but before MainActivity is built, so
        // the home reads premium from its first layout.
        app.billingClientManager.setAppPurchased(true)
        val home = homeOf(next)
        repeat(20) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }
        save("2-home-premium", home.requireActivity().window.decorView)
        val binding = home.binding!!
        for (upgrade in listOf(binding.upgradeView, binding.headerViewV3.binding.viewPremium, binding.rvDiscountBanner)) {
            // A view passes if it is hidden anywhere up its tree or has zero height; its resource
            // entry name labels any failure.
            assertFalse(upgrade.resources.getResourceEntryName(upgrade.id), upgrade.isShown && upgrade.height > 0)
        }
    }

    @Test
    fun aFirstOpenGoesThroughTheDefaultOnboardingAndItsPaywallToHomeAndASecondOpenStraightHome() {
        // The default pack is PACK3 (Onboarding2Activity, whose pages Onboarding2ActivityTest walks);
        // remote config turns the onboarding paywall on.
        val display = RemoteConfigs.directStoreDisplayConfigs
        // The config goes both into the second slot and into the staged remote value, so either
        // read path sees showDSAtOnboarding true.
        display.second = """{"showDSAtOnboarding":true}"""
        FirebaseRemoteConfig.getInstance().setRemoteValue(display.first, display.second.toString())
        try {
            val onboarding = splashStartsNext()
            assertEquals(Onboarding2Activity::class.java.name, onboarding.component!!.className)
            // Finishing onboarding is simulated by handing RESULT_OK back to the splash, which
            // then starts the paywall.
            shadowOf(splash).receiveResult(onboarding, Activity.RESULT_OK, Intent())

            val paywall = nextStarted()
            assertEquals(DirectStorePremiumActivity::class.java.name, paywall.component!!.className)
            val storeScreen = Robolectric.buildActivity(DirectStorePremiumActivity::class.java, paywall).setup()
            val store = storeScreen.get()
            save("3-onboarding-paywall", store.window.decorView)
            // Back finishes the store; its result code is then passed to the splash as the
            // paywall's result, and the splash moves on to MainActivity.
            store.onBackPressed()
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(store.isFinishing)
            shadowOf(splash).receiveResult(paywall, shadowOf(store).resultCode, null)
            storeScreen.destroy()
            // The new free user has the day's tries (3 in the shipped dailyFreeUsageConfig).
            val home = homeOf(nextStarted())
            shadowOf(Looper.getMainLooper()).idle()
            // "3" is the header's count of daily free tries for a new free user.
            assertEquals("3", home.binding!!.headerViewV3.binding.tvGetWords.text.toString())
        } finally {
            FirebaseRemoteConfig.getInstance().setRemoteValue(display.first, "")
            display.second = ""
        }
        // Runs after the finally has restored the config: a second start must go straight home,
        // since homeOf asserts MainActivity and the home destination.
        homeOf(splashStartsNext())
    }

    @Test
    fun twoOtherPacksRunTheirOnboardings() {
        val pack = RemoteConfigs.onboardingPack
        val screens = mapOf("PACK1" to OnboardingActivity::class.java, "PACK12" to Onboarding12Activity::class.java)
        try {
            for ((name, screen) in screens) {
                // Clearing the preferences makes each pack's start a first open, so the splash
                // routes to that pack's onboarding.
                app.getSharedPreferences(app.packageName, 0).edit().clear().commit()
                // The pack name is set both as the staged remote value and in the second slot, as
                // in the paywall test.
                FirebaseRemoteConfig.getInstance().setRemoteValue(pack.first, name)
                pack.second = name
                val next = splashStartsNext()
                assertEquals(screen.name, next.component!!.className)
                // Each onboarding activity is built and then destroyed, which checks only that it
                // starts without throwing.
                Robolectric.buildActivity(screen, next).setup().destroy()
            }
        } finally {
            // PACK3 is restored because the other tests expect the default pack.
            FirebaseRemoteConfig.getInstance().setRemoteValue(pack.first, "PACK3")
            pack.second = "PACK3"
        }
    }
}
