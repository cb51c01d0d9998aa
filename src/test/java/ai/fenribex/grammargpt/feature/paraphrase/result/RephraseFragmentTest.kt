/*
 * Opens the paraphrase result fragment inside MainActivity's navigation host through the home
 * action. A test backend serves one paraphrase feature, and remote config values are set for the
 * auth server and, when asked, for free-usage mode. The tests drive the screen through its binding
 * and view model. They cover paraphrasing the home input and a new text, switching dialect with a
 * cached result, the locked-tone bar that opens the tone-lock store, and the upgrade row shown to
 * a free user after a result. tearDown closes the Room database and the backend, clears the two
 * free-usage configs and stops Koin.
 */
package ai.fenribex.grammargpt.feature.paraphrase.result

import ai.fenribex.grammargpt.MainActivity
import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.feature.directstore.directstoretonelock10.DirectStoreToneLock10Activity
import co.solvaza.library.managers.BaseSharePreference
import ai.fenribex.grammargpt.domain.model.paraphrase.dialect.ParaphraseDialect
import ai.fenribex.grammargpt.models.DailyFreeUsageHelper
import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.BackendStandIn
import standin.composeNodes
import standin.resumeComposeMainDispatcher
import standin.served
import standin.texts
import standin.waitFor
import unnamed.RemoteConfigs

/** The paraphrase result screen as the home opens it (its action and arguments) on the app's graph. */
@RunWith(RobolectricTestRunner::class)
class RephraseFragmentTest {
    /**
     * Serves the requests made during a test at its baseUrl, and is closed in tearDown.
     */
    private val backend = BackendStandIn()
    private lateinit var main: MainActivity

    @After
    fun tearDown() {
        // The database is fetched through Koin before stopKoin runs, because the container is gone
        // after that.
        GlobalContext.get().get<ai.fenribex.grammargpt.core.database.GrammarRoomDatabase>().close()
        backend.close()
        // Only the two free-usage configs are reset here. openFromHome sets the auth server config
        // again on every call.
        RemoteConfigs.extendButtonConfig.served = ""
        RemoteConfigs.dailyRewardedAdsConfig.served = ""
        stopKoin()
    }

    /**
     * The home's navigation to the result screen with [args]; the graph's home is an empty stand-in
     * screen. With [freeUsage] the remote config turns free-usage mode on (rewards extend button and
     * rewarded ads shown).
     */
    private fun openFromHome(args: Bundle, freeUsage: Boolean = false): RephraseFragment {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The client's config lists one paraphrase feature with its endpoint, version 3 and a
        // 4000-character limit.
        backend.client(app, """[{"name":"paraphrase","endpointName":"v3/contents/paraphrase","model":"gpt-4.1-nano","version":3,"character_limit":4000,"prompt":"Paraphrase the text."}]""")
        RemoteConfigs.authServerConfig.served = """{"baseUrl":"${backend.baseUrl}/auth-validator/"}"""
        if (freeUsage) {
            RemoteConfigs.extendButtonConfig.served = """{"action":"rewards"}"""
            RemoteConfigs.dailyRewardedAdsConfig.served = """{"isDisplayRewardedAds":true}"""
        }
        // Daily free usage is reset with three rewards at the current time, so usage from an
        // earlier test does not carry over.
        DailyFreeUsageHelper.resetAndAddFreeReward(GlobalContext.get().get<BaseSharePreference>(), System.currentTimeMillis(), 3)
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val host = main.supportFragmentManager.findFragmentById(R.id.main_container) as NavHostFragment
        // Navigating by the home action's id requires the graph to hold that action. Idling then
        // lets the fragment be created and become primary.
        host.navController.navigate(R.id.home_fragment_to_rephrase_fragment, args)
        shadowOf(Looper.getMainLooper()).idle()
        // The result screen is the host's primary navigation fragment once navigation has settled.
        return host.childFragmentManager.primaryNavigationFragment as RephraseFragment
    }

    @Test
    fun homeInputIsParaphrasedAndShown() {
        val screen = openFromHome(Bundle().apply {
            putLong("key_result_id", 0L)
            putString("key_default_tone", "Standard")
            putString("key_default_length", "Normal")
            putString("key_home_input", "we need a quick fix")
            putString("key_version", "V2")
        })
        val result = screen.requireView().findViewById<TextView>(R.id.tvResult)
        // The home input reaches the view model asynchronously, so it is awaited before the first
        // click.
        waitFor { screen.viewModel.inputText == "we need a quick fix" }

        screen.binding!!.actionView.performClick()
        // waitFor polls until the backend's answer for this input is shown in the result view.
        waitFor { result.text.toString() == "we require a fast repair" }
        // The action's label (Paraphrase or Regenerate) shows no raw placeholder.
        assertEquals(false, screen.binding!!.actionView.text.contains("%"))

        // Another text in the input, paraphrased again.
        screen.requireView().findViewById<EditText>(R.id.edtUserInput).setText("The results show a big change.")
        screen.binding!!.actionView.performClick()
        waitFor { result.text.toString() == "The results demonstrate a large change." }

        // Another dialect redoes the shown paraphrase; going back finds the first dialect's text cached.
        val vm = screen.viewModel
        val first = vm.dialectState.value.dialect
        val other = ParaphraseDialect.entries.first { it != first }
        vm.changeDialect("The results show a big change.", other)
        // The dialect change sends a third request, after the two paraphrases, and loading must be
        // over before the dialect is checked.
        waitFor { vm.requestCount == 3 && !vm.uiState.value.isLoading }
        assertEquals(other, vm.dialectState.value.dialect)
        // Going back to the first dialect sends no request: requestCount stays 3, and the earlier
        // result is shown again.
        vm.changeDialect("The results show a big change.", first)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(3, vm.requestCount)
        assertEquals("The results demonstrate a large change.", result.text.toString())
    }

    @Test
    fun lockedToneWaitsBehindTheUnlockBarAndOpensTheStore() {
        val screen = openFromHome(Bundle().apply {
            putString("key_default_tone", "Formal")
            putString("key_default_length", "Normal")
            // With a locked tone and the instant flow, no paraphrase is made: the bar is shown and
            // lastResult stays null.
            putBoolean("key_locked_tone_navigate", true)
            putString("key_home_input", "we need a quick fix")
            putString("key_paraphrase_tone_lock_flow", "instant")
        })
        val bar = screen.binding!!.toneLockActionBar
        waitFor { bar.visibility == View.VISIBLE }
        assertEquals(null, screen.viewModel.lastResult)

        screen.binding!!.btnToneLockUnlock.performClick()
        // Unlock starts the store activity from MainActivity. Its extras carry the condition and
        // the tone to highlight.
        val store = shadowOf(main).nextStartedActivity
        assertEquals("tone_locked", store.getStringExtra("KEY_DS_CONDITION"))
        assertEquals("Formal", store.getStringExtra("ds_tone_lock10_highlight_tone"))
        // The tone-lock paywall opens on the locked tone's texts.
        assertEquals(DirectStoreToneLock10Activity::class.java.name, store.component!!.className)
        // The paywall is built from the intent that was started, so its extras reach it.
        val toneLock = Robolectric.buildActivity(DirectStoreToneLock10Activity::class.java, store).setup()
        // The compose main dispatcher is resumed before the test waits on the paywall's compose
        // nodes.
        resumeComposeMainDispatcher()
        waitFor { composeNodes(toneLock.get().binding.composeContent).any { main.getString(R.string.tone_lock_formal_heading) in it.texts() } }
        // The paywall was built apart from MainActivity, so it is taken through pause, stop and
        // destroy here.
        toneLock.pause().stop().destroy()
    }

    @Test
    fun aFreeUserInFreeUsageModeGetsTheUpgradeRowOnceAParaphraseIsShown() {
        val screen = openFromHome(Bundle().apply {
            putString("key_default_tone", "Standard")
            putString("key_default_length", "Normal")
            putString("key_home_input", "we need a quick fix")
        }, freeUsage = true)
        // Together, the two served configs turn on free-usage mode in the view model.
        assertEquals(true, screen.viewModel.isFreeUsageEnabled)
        val upgradeRow = screen.requireView().findViewById<View>(R.id.star_rating_view)
        val result = screen.requireView().findViewById<TextView>(R.id.tvResult)
        waitFor { screen.viewModel.inputText == "we need a quick fix" }
        // No paraphrase yet: no upgrade row.
        assertEquals(View.GONE, upgradeRow.visibility)

        screen.binding!!.actionView.performClick()
        waitFor { result.text.toString() == "we require a fast repair" }
        // The row may appear some time after the result, so this wait gets a 5-second limit.
        waitFor(5_000) { upgradeRow.visibility == View.VISIBLE }
    }
}
