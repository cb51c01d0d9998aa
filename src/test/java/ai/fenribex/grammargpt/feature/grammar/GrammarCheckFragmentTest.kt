/*
 * Drives GrammarCheckFragment under Robolectric against one BackendStandIn, which the companion
 * object starts before the class and stops after it, so every test shares it. Tests either host
 * the screen alone in a FragmentActivity through open and check, or start MainActivity and reach
 * the screen from home through the navigation graph. They then poll with waitFor and drain the
 * main looper before reading views. Each test sets backend.client before its screen opens. Tests
 * run in name order, and offlineCheckBringsTheCheckButtonBack closes the shared backend, so it has
 * to sort last.
 */
package ai.fenribex.grammargpt.feature.grammar

import standin.assertInsideWindow
import org.robolectric.annotation.Config
import androidx.navigation.fragment.NavHostFragment
import ai.fenribex.grammargpt.feature.home.FeatureHomeFragment
import ai.fenribex.grammargpt.MainActivity
import standin.served
import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.database.GrammarRoomDatabase
import ai.fenribex.grammargpt.databinding.FragmentCheckGrammarV2Binding
import ai.fenribex.grammargpt.models.DailyFreeUsageHelper
import co.solvaza.library.managers.BaseSharePreference
import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runners.MethodSorters
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import org.robolectric.shadows.ShadowAudioTrack
import standin.BackendStandIn
import standin.StandInProcess
import unnamed.RemoteConfigs
import standin.waitFor
import unnamed.ClickGuard

/** The grammar screen (V2, as the home opens it): the text checked on the backend stand-in shows its corrections, and Replace applies one. */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class GrammarCheckFragmentTest {
    @After
    fun tearDown() {
        // Reads the database through GlobalContext before the stopKoin below, because once Koin is
        // stopped GlobalContext.get() has no running context to read from.
        GlobalContext.get().get<GrammarRoomDatabase>().close()
        // The action button's double-tap guard is global; the next test's clock starts again.
        ClickGuard.lastClickTime = 0L
        // The app's start put Koin up; the next test class may start its own.
        stopKoin()
    }

    /** The screen with the home's arguments for a text typed there, on the V2 layout. */
    private fun open(settings: () -> Unit = {}): GrammarCheckFragment {
        // backend.client gets the app and a JSON list with a single grammar endpoint, so the
        // screen's check goes to the shared backend.
        val app = ApplicationProvider.getApplicationContext<Application>()
        backend.client(
            app,
            """[{"name":"grammar","endpointName":"v3/grammars/check","model":"gpt-4.1-nano","version":3,"character_limit":4000,"prompt":"Check the grammar of the text and answer in JSON."}]""",
        )
        // Runs the caller's remote-config setup after the client is set and before the screen
        // exists, so the screen sees those values from its first read; the default does nothing.
        settings()
        // A new user's free tries.
        DailyFreeUsageHelper.resetAndAddFreeReward(GlobalContext.get().get<BaseSharePreference>(), System.currentTimeMillis(), 3)
        // A bare FragmentActivity with no navigation graph: the screen gets only the arguments
        // below.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val screen = GrammarCheckFragment().apply {
            arguments = Bundle().apply {
                // KEY_INPUT carries TEXT, and key_version "V2" picks the V2 layout, which is why
                // the tests can cast binding to FragmentCheckGrammarV2Binding.
                putString("KEY_INPUT", TEXT)
                putString("key_version", "V2")
            }
        }
        // commitNow attaches the fragment synchronously, so requireView works as soon as open
        // returns.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        return screen
    }

    /**
     * Fills the input, moves the clock past the button's guard and taps the action button; it
     * returns the input so callers can assert on its text later.
     */
    private fun check(screen: GrammarCheckFragment): EditText {
        val input = screen.requireView().findViewById<EditText>(R.id.edtInput)
        input.setText(TEXT)
        // The button ignores taps within 400 ms of the clock's start.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        (screen.binding as FragmentCheckGrammarV2Binding).actionView.findViewById<View>(R.id.btnAction).performClick()
        return input
    }

    /**
     * TEXT yields two correction cards here; the first card's error reads "have has", and its
     * Replace rewrites the input and leaves one card.
     */
    @Test
    fun checkShowsTheCorrectionsAndReplaceAppliesOne() {
        val screen = open()
        val input = check(screen)
        val list = screen.requireView().findViewById<RecyclerView>(R.id.rvResult)
        // The adapter can still be null before the first result arrives, so a missing adapter
        // counts as zero items.
        waitFor { (list.adapter?.itemCount ?: 0) == 2 }
        // Drains the main looper so the cards are laid out and findViewHolderForAdapterPosition
        // can return the first one.
        shadowOf(Looper.getMainLooper()).idle()
        val card = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertTrue(card.findViewById<android.widget.TextView>(R.id.tvErrorText).text.toString() == "have has")

        // The card's own btnAction is its Replace button.
        card.findViewById<View>(R.id.btnAction).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("She has a umbrella.", input.text.toString())
        waitFor { list.adapter?.itemCount == 1 }
        // The error left moved with the text: "a" now starts at 8.
        val detailed = screen.grammarViewModel.uiState.value.result as ai.fenribex.grammargpt.feature.grammar.delegate.GrammarResult.GrammarResultDetailed
        // errorIndex is a Double compared with zero tolerance; in TEXT the "a" starts at 9, and
        // "has" is one character shorter than "have", so it moves to 8.
        assertEquals(8.0, detailed.result.errors.single().errorIndex, 0.0)
    }

    /** Types [text] on home, checks it and returns the navigation host once the grammar screen is open. */
    private fun checkFromHome(text: String): NavHostFragment {
        DailyFreeUsageHelper.resetAndAddFreeReward(GlobalContext.get().get<BaseSharePreference>(), System.currentTimeMillis(), 3)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val host = main.supportFragmentManager.findFragmentById(R.id.main_container) as NavHostFragment
        // Drains the looper so the navigation host has created its start screen before it is cast
        // to FeatureHomeFragment.
        shadowOf(Looper.getMainLooper()).idle()
        val home = host.childFragmentManager.primaryNavigationFragment as FeatureHomeFragment
        home.binding!!.featureInput.layoutMainBinding.edtInput.setText(text)
        home.binding!!.actionListener!!.onWritingCheck()
        waitFor { host.navController.currentDestination?.id == R.id.grammarFragment }
        // A second drain lets the grammar screen finish its creation before the caller reads its
        // views.
        shadowOf(Looper.getMainLooper()).idle()
        return host
    }

    /** From home: a text with no errors gets the card's styles, and Formal rewrites it on the paraphrase screen. */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    fun aStylePickedOnTheNoErrorsCardRewritesTheText() {
        // The qualifiers give a 411 by 891 dp screen at xxhdpi, so the no-errors card and its
        // chips have room to be laid out and shown.
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The rephrase endpoint is added because the Formal chip leads to the rephrase screen with
        // a rewritten text.
        backend.client(app, """[{"name":"grammar","endpointName":"v3/grammars/check","model":"gpt-4.1-nano","version":3,"character_limit":4000,"prompt":"Check the grammar of the text and answer in JSON."},""" +
            """{"name":"rephrase","endpointName":"v3/contents/rephrase","model":"gpt-4.1-nano","version":3,"character_limit":4000,"prompt":"Rephrase the text."}]""")
        val host = checkFromHome("I am happy to help.")
        val screen = host.childFragmentManager.primaryNavigationFragment as GrammarCheckFragment
        val chips = (screen.binding as FragmentCheckGrammarV2Binding).noErrorsCard.paraphraseCross.findViewById<RecyclerView>(R.id.rvParaphrase)
        // The wait needs the chips shown, three items and a bound holder at position 1, because
        // RecyclerView has no holder for an item until it has been laid out.
        waitFor { chips.isShown && chips.adapter?.itemCount == 3 && chips.findViewHolderForAdapterPosition(1) != null }
        val formal = chips.findViewHolderForAdapterPosition(1)!!.itemView
        // Position 1 holds the Formal chip; its label is compared with
        // ParaphraseOptions("Formal").toString(), not with a fixed string.
        assertEquals(unnamed.ParaphraseOptions("Formal").toString(), formal.findViewById<android.widget.TextView>(R.id.tv_chip_label).text.toString())
        formal.performClick()
        waitFor { host.navController.currentDestination?.id == R.id.rephraseFragment }
        // The rewrite reaches the rephrase screen as its KEY_RESULT argument, read from the
        // current back stack entry.
        assertEquals("I am glad to assist.", host.navController.currentBackStackEntry!!.arguments!!.getString("KEY_RESULT"))
    }

    /** From home: the no-errors card's plus opens writing modification for the checked text, whose Paraphrase returns to it. */
    @Test
    fun aPlusOnTheNoErrorsCardOpensWritingModification() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Only the grammar endpoint is set; this path ends back on the grammar screen with the
        // same text.
        backend.client(app, """[{"name":"grammar","endpointName":"v3/grammars/check","model":"gpt-4.1-nano","version":3,"character_limit":4000,"prompt":"Check the grammar of the text and answer in JSON."}]""")
        val host = checkFromHome("I am happy to help.")
        val card = ((host.childFragmentManager.primaryNavigationFragment as GrammarCheckFragment).binding as FragmentCheckGrammarV2Binding).noErrorsCard
        waitFor { card.root.isShown }
        // ivPlusIcon sits in the same paraphraseCross row as the style chips.
        card.paraphraseCross.findViewById<View>(R.id.ivPlusIcon).performClick()
        waitFor { host.navController.currentDestination?.id == R.id.writingModificationFragment }
        shadowOf(Looper.getMainLooper()).idle()
        (host.childFragmentManager.primaryNavigationFragment as ai.fenribex.grammargpt.feature.writingmodification.WritingModificationFragment).binding!!.btnConfirm.performClick()
        waitFor { host.navController.currentDestination?.id == R.id.grammarFragment }
        shadowOf(Looper.getMainLooper()).idle()
        // The grammar screen is read again from the host after the return, and its input must
        // still hold the checked text.
        val screen = host.childFragmentManager.primaryNavigationFragment as GrammarCheckFragment
        assertEquals("I am happy to help.", screen.requireView().findViewById<EditText>(R.id.edtInput).text.toString())
    }

    @Test
    fun cardSoundReadsItsExplanationAloud() {
        // Two StandInProcess servers start, one for the token service and one for speech; their
        // ports are read back below.
        val token = StandInProcess("stubs/speech/token_server.py", "0")
        val tts = StandInProcess("stubs/tts/server.py", "0")
        val audio = ByteArrayOutputStream()
        // The listener copies each chunk written to a shadow AudioTrack, and the wait reads the
        // size under the same lock.
        val heard = ShadowAudioTrack.OnAudioDataWrittenListener { _, data, _ -> synchronized(audio) { audio.write(data) } }
        ShadowAudioTrack.addAudioDataListener(heard)
        // Google's TTS is reached through the JVM's proxy settings; the stand-in's certificate is trusted.
        val properties = mapOf("https.proxyHost" to "127.0.0.1", "https.proxyPort" to tts.port.toString(), "javax.net.ssl.trustStore" to tts.value("truststore"),
            "javax.net.ssl.trustStorePassword" to "changeit", "javax.net.ssl.trustStoreType" to "PKCS12")
        // These are JVM-wide system properties, so the finally block clears each key; left set,
        // later HTTPS calls in the same JVM would still go through the proxy.
        properties.forEach { (key, value) -> System.setProperty(key, value) }
        try {
            // Remote config picks Google's TTS and the token service's address; the token service reads the app's App Check token.
            val screen = open {
                RemoteConfigs.isSpeakUsingGcp.served = true
                RemoteConfigs.authServerConfig.served = """{"baseUrl":"http://127.0.0.1:${token.port}/"}"""
            }
            check(screen)
            val list = screen.requireView().findViewById<RecyclerView>(R.id.rvResult)
            waitFor { (list.adapter?.itemCount ?: 0) == 2 }
            shadowOf(Looper.getMainLooper()).idle()
            // ivVolume on the first card is its speaker; the wait after it passes once more than
            // 22050 bytes, that is 11025 16-bit samples, have been written.
            list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.ivVolume).performClick()
            // espeak-ng's speech (16-bit 22050 Hz) is played.
            waitFor(60_000) { synchronized(audio) { audio.size() } > 22050 }
        } finally {
            // Cleanup runs even when the wait fails: the listener, the properties and the served
            // config are reset and both processes are closed, so later tests start without them.
            ShadowAudioTrack.removeAudioDataListener(heard)
            properties.keys.forEach { System.clearProperty(it) }
            RemoteConfigs.isSpeakUsingGcp.served = false
            RemoteConfigs.authServerConfig.served = ""
            token.close()
            tts.close()
        }
    }

    @Test
    fun offlineCheckBringsTheCheckButtonBack() {
        // open sets backend.client before the backend is closed, so the check still goes to the
        // shared backend's address and fails there.
        val screen = open()
        // The backend is gone (this test runs last).
        backend.close()
        check(screen)
        val actionView = (screen.binding as FragmentCheckGrammarV2Binding).actionView
        // The wait ends once messageState is back at INIT and the action view shows again after
        // the failed request.
        waitFor { screen.messageState == ai.fenribex.grammargpt.core.common.model.MessageState.INIT && actionView.isVisible }
        // A failed check leaves no result in the view model's state.
        assertEquals(null, screen.grammarViewModel.uiState.value.result)
    }

    companion object {
        /**
         * TEXT holds the two errors the first test relies on: "have" after "She", and "a" before
         * "umbrella".
         */
        const val TEXT = "She have a umbrella."

        /**
         * lateinit, set by startBackend before any test runs; stopBackend closes it, and
         * offlineCheckBringsTheCheckButtonBack closes it earlier.
         */
        private lateinit var backend: BackendStandIn

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            backend = BackendStandIn()
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() = backend.close()
    }

    /** From home at phone size: a correction card with its speaker and replace button, then the no-errors card, each with the text and the top bar inside the window. */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    fun aPhoneSizedScreenShowsTheCardsTheTextAndTheBar() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        backend.client(app, """[{"name":"grammar","endpointName":"v3/grammars/check","model":"gpt-4.1-nano","version":3,"character_limit":4000,"prompt":"Check the grammar of the text and answer in JSON."}]""")
        DailyFreeUsageHelper.resetAndAddFreeReward(GlobalContext.get().get<BaseSharePreference>(), System.currentTimeMillis(), 3)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val host = main.supportFragmentManager.findFragmentById(R.id.main_container) as NavHostFragment
        for (text in listOf(TEXT, "I have an umbrella.")) {
            // Drains the looper at the start of each pass so home is the primary fragment, both
            // the first time and after the pop.
            shadowOf(Looper.getMainLooper()).idle()
            val home = host.childFragmentManager.primaryNavigationFragment as FeatureHomeFragment
            home.binding!!.featureInput.layoutMainBinding.edtInput.setText(text)
            home.binding!!.actionListener!!.onWritingCheck()
            waitFor { host.navController.currentDestination?.id == R.id.grammarFragment }
            shadowOf(Looper.getMainLooper()).idle()
            val screen = host.childFragmentManager.primaryNavigationFragment as GrammarCheckFragment
            val binding = screen.binding as FragmentCheckGrammarV2Binding
            if (text == TEXT) {
                val list = screen.requireView().findViewById<RecyclerView>(R.id.rvResult)
                // Waits until the first card is actually shown, not only bound, before its child
                // views are checked against the window.
                waitFor { list.findViewHolderForAdapterPosition(0)?.itemView?.isShown == true }
                val card = list.findViewHolderForAdapterPosition(0)!!.itemView
                assertInsideWindow(card.findViewById(R.id.tvErrorText), card.findViewById(R.id.ivVolume), card.findViewById(R.id.btnAction))
            } else {
                waitFor { binding.noErrorsCard.root.isShown }
                assertInsideWindow(binding.noErrorsCard.root.findViewById(R.id.tvWritingGoodMessage), binding.noErrorsCard.paraphraseCross)
            }
            // Both passes also check the toolbar and the input, whichever card is showing.
            assertInsideWindow(binding.grammarToolbar, screen.requireView().findViewById(R.id.edtInput))
            host.navController.popBackStack()
        }
    }
}
