/*
 * Exercises SettingFragment in two ways: hosted alone in a FragmentActivity through open(), or
 * reached from MainActivity's sidebar through ConfirmClickListener. The row tests find a
 * SettingItemViewV2 by its title string and click its root. They then read what Robolectric
 * recorded: the next started activity, the clipboard or the notification manager. The dialect test
 * sets up BackendStandIn endpoints and remote config values before the screen opens, then follows
 * the stored choice into a paraphrase request. tearDown stops Koin, sets the dialect flag back to
 * false and clears the night mode, so each test starts the app afresh.
 */
package ai.fenribex.grammargpt.feature.setting

import ai.fenribex.grammargpt.MainActivity
import ai.fenribex.grammargpt.MainApplication
import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.splash.SplashActivity
import ai.fenribex.grammargpt.core.ui.compose.sidebar.SidebarItem
import ai.fenribex.grammargpt.feature.setting.view.SettingItemViewV2
import ai.fenribex.grammargpt.domain.model.paraphrase.dialect.DialectSource
import ai.fenribex.grammargpt.domain.model.paraphrase.dialect.ParaphraseDialect
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.time.Duration
import standin.served
import unnamed.DialectRepository
import unnamed.DialectResolver
import unnamed.RemoteConfigs
import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import android.app.Notification
import android.app.NotificationManager
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.content.res.Configuration
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import co.solvaza.library.extension.getAppPreferences
import com.freshchat.consumer.sdk.Freshchat
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.BackendStandIn
import standin.waitFor
import ai.fenribex.grammargpt.core.database.GrammarRoomDatabase
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom
import ai.fenribex.grammargpt.feature.paraphrase.result.RephraseFragment
import ai.fenribex.grammargpt.models.DailyFreeUsageHelper
import org.koin.core.context.GlobalContext
import unnamed.ConfirmClickListener
import ai.fenribex.grammargpt.core.ui.view.MainHeaderViewV2
import ai.fenribex.grammargpt.feature.history.HistoryFragment
import org.robolectric.annotation.Config
import standin.assertInsideWindow

/** The Settings screen as the sidebar opens it: the dark-mode choice, and the rows' own jobs. */
@RunWith(RobolectricTestRunner::class)
class SettingFragmentTest {
    private lateinit var activity: FragmentActivity
    private lateinit var screen: SettingFragment

    private fun open() {
        // The cast only checks that the test runs with MainApplication; its result is not used.
        RuntimeEnvironment.getApplication() as MainApplication
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        screen = SettingFragment()
        // commitNow attaches the fragment synchronously, so requireView works as soon as open
        // returns.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
    }

    /**
     * Every child of layoutContent is cast to SettingItemViewV2; first throws
     * NoSuchElementException if no row's title equals the given string.
     */
    private fun tapRow(label: Int) = screen.requireView().findViewById<ViewGroup>(R.id.layoutContent).children
        .map { it as SettingItemViewV2 }.first { it.binding.tvTitle.text == screen.getString(label) }.binding.root.performClick()

    @After
    fun tearDown() {
        // Each test's app start brings Koin up, so it is stopped here to let the next test's
        // application start it again.
        stopKoin()
        // Only the dialect test serves "true"; setting "false" back keeps that value out of later
        // tests.
        RemoteConfigs.isParaphraseDialectEnabled.served = "false"
        // Dark mode set by the sidebar test would otherwise carry over into later tests in the
        // same process.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED)
    }

    @Test
    fun sidebarSettingsSwitchesTheScreensToDarkMode() {
        // The controller is kept because the switch to dark mode recreates the activity, and
        // controller.get() then returns the new instance rather than main.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        ConfirmClickListener(20, main, SidebarItem.SETTINGS).run()
        shadowOf(Looper.getMainLooper()).idle()
        val host = main.supportFragmentManager.findFragmentById(R.id.main_container) as NavHostFragment
        assertEquals(R.id.settingFragment, host.navController.currentDestination?.id)
        val settings = host.childFragmentManager.primaryNavigationFragment as SettingFragment
        // The screen reached from the sidebar is expected to hold eight rows in layoutContent.
        assertEquals(8, settings.requireView().findViewById<ViewGroup>(R.id.layoutContent).childCount)

        val list = settings.requireView().findViewById<RecyclerView>(R.id.rvDarkMode)
        // measure(0, 0) passes unspecified specs; the explicit 1080 by 400 layout then gives the
        // list bounds, so its children exist to be read.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 400)
        val labels = list.children.map { it.findViewById<TextView>(R.id.txtLabel).text.toString() }.toList()
        assertEquals(listOf("On", "Off", "System"), labels)
        // The click goes to whichever child shows "On", found from the labels just read.
        list.getChildAt(labels.indexOf("On")).performClick()

        // The mode is stored and the screens are drawn again in it.
        waitFor { controller.get() !== main }
        // settings is the fragment from before the recreation; its prefs still read the stored
        // mode.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, settings.prefs.themeMode)
        // Only the night bits of uiMode are compared, after masking with UI_MODE_NIGHT_MASK.
        assertEquals(Configuration.UI_MODE_NIGHT_YES, controller.get().resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)

        // The app started again (a new process starts with no night mode set) opens in the stored dark mode.
        controller.pause().stop().destroy()
        // With the default cleared, the only source of MODE_NIGHT_YES below is the themeMode
        // preference stored earlier.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED)
        val again = Robolectric.buildActivity(SplashActivity::class.java).setup()
        // waitFor polls until the condition holds instead of expecting the mode right after setup
        // returns.
        waitFor { AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES }
        waitFor { again.get().resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES }
    }

    /** Settings and History from the sidebar at phone size: the header's up arrow and title, the rows and the choices lie inside the window; home's header icons are hidden. */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    fun aPhoneSizedSettingsAndHistoryShowTheHeaderAndTheRows() {
        // The qualifiers fix a phone-sized screen, so assertInsideWindow checks bounds against
        // that window.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val host = main.supportFragmentManager.findFragmentById(R.id.main_container) as NavHostFragment
        ConfirmClickListener(20, main, SidebarItem.SETTINGS).run()
        shadowOf(Looper.getMainLooper()).idle()
        val settings = host.childFragmentManager.primaryNavigationFragment as SettingFragment
        val header = settings.requireView().findViewById<MainHeaderViewV2>(R.id.headerView).binding
        assertInsideWindow(header.ivGrammarIcon, header.tvTitle)
        // None of home's history, keyboard or settings icons may be VISIBLE; both GONE and
        // INVISIBLE pass.
        assertTrue(listOf(header.ivHistory, header.llKeyboardButton, header.ivSetting).none { it.visibility == View.VISIBLE })
        val rows = settings.requireView().findViewById<ViewGroup>(R.id.layoutContent).children.toList()
        // The dark mode list fills after the rows, so its three options are awaited before their
        // bounds are checked.
        waitFor { settings.requireView().findViewById<RecyclerView>(R.id.rvDarkMode).childCount == 3 }
        assertInsideWindow(*(rows + settings.requireView().findViewById<RecyclerView>(R.id.rvDarkMode).children).toTypedArray())

        ConfirmClickListener(20, main, SidebarItem.HISTORY).run()
        shadowOf(Looper.getMainLooper()).idle()
        val history = host.childFragmentManager.primaryNavigationFragment as HistoryFragment
        val historyHeader = history.requireView().findViewById<MainHeaderViewV2>(R.id.header_view).binding
        val list = history.requireView().findViewById<RecyclerView>(R.id.rcv_history)
        // At least one history row must be laid out before the list's children are checked.
        waitFor { list.childCount > 0 }
        assertInsideWindow(historyHeader.ivGrammarIcon, historyHeader.tvTitle, list, *list.children.toList().toTypedArray())
    }

    /**
     * Depth-first search for the first node that both shows the text and has a click action. A
     * node that has the text but no OnClick is passed over and the search goes on into its
     * children. Returns null if nothing matches.
     */
    private fun SemanticsNode.find(text: String): SemanticsNode? {
        val texts = config.getOrNull(SemanticsProperties.Text)?.map { it.text }.orEmpty()
        if (text in texts && config.getOrNull(SemanticsActions.OnClick) != null) return this
        return children.firstNotNullOfOrNull { it.find(text) }
    }

    @Test
    fun dialectCardStoresThePickedWritingDialectAndTheNextParaphraseCarriesIt() = BackendStandIn().use { backend ->
        val app = RuntimeEnvironment.getApplication() as MainApplication
        // Registers paraphrase at v3/contents/paraphrase with the backend, the route the
        // paraphrase request below is sent to.
        backend.client(app, """[{"name":"paraphrase","endpointName":"v3/contents/paraphrase","model":"gpt-4.1-nano","version":3,"character_limit":4000,"prompt":"Paraphrase the text."}]""")
        // Auth calls go to the same backend under /auth-validator/.
        RemoteConfigs.authServerConfig.served = """{"baseUrl":"${backend.baseUrl}/auth-validator/"}"""
        // As remote config serves it once the app's config has loaded.
        RemoteConfigs.isParaphraseDialectEnabled.served = "true"
        open()
        assertEquals(View.VISIBLE, screen.requireView().findViewById<View>(R.id.composeWritingDialect).visibility)
        // dialects is invoked again at each check, because the stored dialect changes after the
        // clicks below.
        val dialects = DialectResolver(DialectRepository(screen.prefs))
        val card = screen.requireView().findViewById<ComposeView>(R.id.composeWritingDialect)
        // The ComposeView's first child is its Compose root; the semantics tree is fetched anew on
        // each call because it changes after each click.
        fun root() = (card.getChildAt(0) as ViewRootForTest).semanticsOwner.rootSemanticsNode
        // Idling 100 ms lets composition run before the card's nodes are searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // The node showing the current dialect's code is clicked first; only after that is EN_GB's
        // node searched for and clicked.
        root().find(dialects().dialect.code)!!.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        root().find(ParaphraseDialect.EN_GB.code)!!.config[SemanticsActions.OnClick].action!!.invoke()

        // The preference is stored in the background.
        val deadline = System.currentTimeMillis() + 5_000
        // Polls every 20 ms for up to 5 seconds; if the deadline passes, the asserts below report
        // the state found.
        while (dialects().source != DialectSource.USER_SELECTED && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertEquals(ParaphraseDialect.EN_GB, dialects().dialect)
        assertEquals(DialectSource.USER_SELECTED, dialects().source)

        // The next paraphrase asks the backend for it: the stand-in answers in British spelling.
        DailyFreeUsageHelper.resetAndAddFreeReward(screen.prefs, System.currentTimeMillis(), 3)
        // A fresh MainActivity reaches the paraphrase screen through the home-to-rephrase action,
        // with the input, tone, length and version passed as arguments.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val host = main.supportFragmentManager.findFragmentById(R.id.main_container) as NavHostFragment
        host.navController.navigate(R.id.home_fragment_to_rephrase_fragment, Bundle().apply {
            putString("key_default_tone", "Standard")
            putString("key_default_length", "Normal")
            putString("key_home_input", "we need a quick fix for the color")
            putString("key_version", "V2")
        })
        shadowOf(Looper.getMainLooper()).idle()
        val paraphrase = host.childFragmentManager.primaryNavigationFragment as RephraseFragment
        waitFor { paraphrase.viewModel.inputText.isNotEmpty() }
        // The action is clicked only once the input text has reached the view model, so the
        // request carries it.
        paraphrase.binding!!.actionView.performClick()
        val result = paraphrase.requireView().findViewById<TextView>(R.id.tvResult)
        waitFor { result.text.contains("repair") }
        // The whole text is compared, so the result must be shown exactly as the backend returned
        // it.
        assertEquals("we require a fast repair for the colour", result.text.toString())
        // The Room database that Koin provided is closed before tearDown stops Koin.
        GlobalContext.get().get<GrammarRoomDatabase>().close()
    }

    @Test
    fun feedbackRowWritesAnEmailToSupport() {
        open()
        // versionInfo must be filled before the tap, because the email body built from it is
        // checked below.
        waitFor { screen.versionInfo.isNotEmpty() }
        tapRow(R.string.setting_feedback)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser carries the email intent itself in EXTRA_INTENT.
        val email = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("mailto:", email.dataString)
        assertEquals(listOf(activity.getString(R.string.grammar_check_support)), email.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        // The manifest's versionName.
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT)!!.contains("Version: 1.0\nPackage: ${activity.packageName}"))
    }

    @Test
    fun rateRowOpensTheStoreListing() {
        open()
        tapRow(R.string.setting_rate)
        // The store listing is addressed by the app's own package name.
        assertEquals("market://details?id=${activity.packageName}", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun linkRowsOpenPolicyMoreAppsAndPremiumAndShareRowCopiesTheAppLink() {
        open()
        tapRow(R.string.setting_policy)
        assertEquals(activity.getString(R.string.policy_url), shadowOf(activity).nextStartedActivity.dataString)
        tapRow(R.string.setting_more_apps)
        assertEquals(activity.getString(R.string.other_product_url), shadowOf(activity).nextStartedActivity.dataString)
        tapRow(R.string.get_premium)
        // The premium row is identified by the source it passes under KEY_DS_CONDITION, not by a
        // URL.
        assertEquals(DirectStoreFrom.SETTING.source, shadowOf(activity).nextStartedActivity.getStringExtra("KEY_DS_CONDITION"))

        tapRow(R.string.setting_share)
        val clip = (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals(activity.getString(R.string.google_play_store_app_url), clip.getItemAt(0).text.toString())
        // Sharing copies the link to the clipboard and leaves the screen shown.
        assertTrue(screen.requireView().visibility == View.VISIBLE)
    }

    @Test
    fun firstSupportChatMessageNotifiesUntilTheChatOpensAgain() {
        open()
        // A local broadcast with the Freshchat events action, carrying the message-sent event name
        // under Freshchat.EVENT_NAME_KEY.
        val sent = Intent("com.freshchat.consumer.sdk.FreshchatEvents").putExtra(Freshchat.EVENT_NAME_KEY, "FCEventMessageSent")
        val notifications = shadowOf(activity.getSystemService(NotificationManager::class.java))
        // sendBroadcastSync delivers to the receivers before it returns, so the notification can
        // be checked on the next line.
        LocalBroadcastManager.getInstance(activity).sendBroadcastSync(sent)
        assertEquals(activity.getString(R.string.support_chat_message_received),
            notifications.allNotifications.single().extras.getString(Notification.EXTRA_TEXT))

        // The first-message flag is stored in the background; the support-chat row then clears the notice.
        val flag = SharedPreferenceKey.BOOL_SENT_FIRST_MESSAGE_FRESH_CHAT.name
        val deadline = System.currentTimeMillis() + 5_000
        // Polls every 20 ms for up to 5 seconds until the flag is stored, before the row is
        // tapped.
        while (!activity.getAppPreferences().getBoolean(flag, false) && System.currentTimeMillis() < deadline) Thread.sleep(20)
        tapRow(R.string.setting_support_chat)
        // Opening the support chat cancels the notification shown earlier.
        assertEquals(0, notifications.size())
        // Later messages bring no new notice.
        LocalBroadcastManager.getInstance(activity).sendBroadcastSync(sent)
        // The stored flag is what keeps this second broadcast from posting again.
        assertEquals(0, notifications.size())
    }
}
