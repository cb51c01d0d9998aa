/*
 * Starts MainActivity under Robolectric, runs some of the grammar, paraphrase and synonym use
 * cases from Koin against a per-test BackendStandIn, then opens History from the sidebar and
 * checks the rows they saved. Rows are read from the paging adapter's snapshot, and views are
 * found after list forces a layout so that holders exist for the positions read. Reopening a row
 * navigates to its tool's screen, whose speaker is checked through ShadowTextToSpeech. A category
 * tab filters the rows, and two selected rows are deleted after a confirm dialog.
 */
package ai.fenribex.grammargpt.feature.history

import org.robolectric.shadows.ShadowDialog
import androidx.appcompat.app.AlertDialog
import android.content.DialogInterface
import standin.served
import standin.BackendStandIn
import standin.waitFor
import ai.fenribex.grammargpt.MainActivity
import ai.fenribex.grammargpt.MainApplication
import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.core.database.GrammarRoomDatabase
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.ui.compose.sidebar.SidebarItem
import ai.fenribex.grammargpt.data.repository.HistoryRepositoryImpl
import ai.fenribex.grammargpt.domain.model.Result
import ai.fenribex.grammargpt.domain.model.paraphrase.dialect.ParaphraseDialect
import ai.fenribex.grammargpt.domain.usecase.grammar.GrammarCheckUseCase
import ai.fenribex.grammargpt.domain.usecase.paraphrase.ParaphraseUseCase
import ai.fenribex.grammargpt.domain.usecase.synonym.SynonymUseCase
import ai.fenribex.grammargpt.feature.grammar.GrammarCheckFragment
import ai.fenribex.grammargpt.feature.paraphrase.result.RephraseFragment
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech
import unnamed.ConfirmClickListener
import unnamed.HistoryItem
import unnamed.RemoteConfigs
import unnamed.RequestParams
import unnamed.WordParams

/** From the app's start: tools run, then History from the sidebar: each row's day, grouped by tool, reopened in its tool (its result read aloud), two deleted. */
@RunWith(RobolectricTestRunner::class)
class HistoryFragmentTest {
    /**
     * A new backend for each test instance; tearDown closes it.
     */
    private val backend = BackendStandIn()

    @After
    fun tearDown() {
        GlobalContext.get().get<GrammarRoomDatabase>().close()
        backend.close()
        stopKoin()
    }

    /**
     * A getter rather than a stored value, so each use reads GlobalContext as it is at that
     * moment.
     */
    private val koin get() = GlobalContext.get()
    private lateinit var main: MainActivity
    private lateinit var host: NavHostFragment
    private lateinit var screen: HistoryFragment

    /** The backend stand-in answers grammar, paraphrase and synonyms for the tools' use cases on the app's Koin. */
    private fun backendAnswersTheTools() {
        val app = RuntimeEnvironment.getApplication() as MainApplication
        // The endpoints share their fields and prompt; only the name and the path differ.
        fun endpoint(name: String, path: String) = """{"name":"$name","endpointName":"$path","model":"gpt-4.1-nano","version":3,"character_limit":4000,"prompt":"Do it."}"""
        backend.client(app, "[${endpoint("grammar", "v3/grammars/check")},${endpoint("paraphrase", "v3/contents/paraphrase")},${endpoint("synonym", "v3/synonym")}]")
        // The auth server address points at the backend's auth-validator path.
        RemoteConfigs.authServerConfig.served = """{"baseUrl":"${backend.baseUrl}/auth-validator/"}"""
    }

    /**
     * Runs the grammar use case through BackendStandIn.call and returns the saved history id; a
     * result that is not Result.Success fails the cast, and a null historyId fails the !!.
     */
    private fun checkGrammar() = BackendStandIn.call { koin.get<GrammarCheckUseCase>()(RequestParams("i has a apple", UsageContext.IN_APP)) }.let { (it as Result.Success<*>).historyId!! }

    /**
     * Paraphrases with "standard", "normal" and the US dialect; only the history row it leaves is
     * used.
     */
    private fun paraphrase() = BackendStandIn.call { koin.get<ParaphraseUseCase>()("we need a quick fix", "standard", "normal", null, ParaphraseDialect.EN_US) }

    /** History from the sidebar of the app's main screen. */
    private fun openHistory() {
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Runs ConfirmClickListener directly with the HISTORY sidebar item, then drains the looper
        // so navigation to History finishes before the host and screen are read.
        ConfirmClickListener(20, main, SidebarItem.HISTORY).run()
        shadowOf(Looper.getMainLooper()).idle()
        host = main.supportFragmentManager.findFragmentById(R.id.main_container) as NavHostFragment
        screen = host.childFragmentManager.primaryNavigationFragment as HistoryFragment
    }

    /**
     * filterIsInstance keeps only HistoryItem rows and drops any other entries in the snapshot.
     */
    private fun rows() = screen.historyAdapter.snapshot().items.filterIsInstance<HistoryItem>()

    /**
     * measure and layout force a 1080 by 4000 pass on every call, so view holders exist for the
     * positions read next.
     */
    private fun list() = screen.requireView().findViewById<RecyclerView>(R.id.rcv_history).apply { measure(0, 0); layout(0, 0, 1080, 4000) }

    /** The row of [endpoint] tapped: it reopens in its tool. */
    private fun reopen(endpoint: Endpoint) {
        // Adapter position 0 holds the category tabs, which tab reads through
        // rcv_category_history_container, so index 0 of rows() is at adapter position 1.
        list().findViewHolderForAdapterPosition(1 + rows().indexOfFirst { it.endpoint == endpoint })!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The reopened screen's result speaker, tapped once the screen's speech engine is up: the text it reads aloud. */
    private fun readAloud(screen: View, previousEngine: TextToSpeech?): String {
        // Waits for a TextToSpeech that differs from previousEngine by identity, so the speaker is
        // tapped only after the reopened screen has made its own engine.
        waitFor { ShadowTextToSpeech.getLastTextToSpeechInstance().let { it != null && it !== previousEngine } }
        val engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        screen.findViewById<View>(R.id.ivVolume).performClick()
        waitFor { engine.lastSpokenText != null }
        return engine.lastSpokenText
    }

    @Test
    fun aRowShowsTheDaySaved() {
        backendAnswersTheTools()
        checkGrammar()
        openHistory()
        waitFor { rows().size == 1 }
        // The date is formatted as MM/dd/yyyy in Locale.US, the form tv_time is compared against.
        val today = SimpleDateFormat("MM/dd/yyyy", Locale.US).format(Date())
        assertEquals(today, list().findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.tv_time).text.toString())
    }

    @Test
    fun reopenedParaphraseAndGrammarReadTheirResultsAloud() {
        backendAnswersTheTools()
        checkGrammar()
        paraphrase()
        openHistory()
        // Both saves are listed before either one is reopened.
        waitFor { rows().size == 2 }

        reopen(Endpoint.PARAPHRASE)
        val paraphrase = host.childFragmentManager.primaryNavigationFragment as RephraseFragment
        waitFor { paraphrase.requireView().findViewById<TextView>(R.id.tvResult).text.toString() == "we require a fast repair" }
        assertEquals("we require a fast repair", readAloud(paraphrase.requireView(), null))
        // The paraphrase screen's engine is kept so that readAloud skips it when it waits for the
        // grammar screen's engine.
        val paraphraseEngine = ShadowTextToSpeech.getLastTextToSpeechInstance()

        // Goes back from the paraphrase screen to History; the rows are waited for again before
        // the grammar row is reopened.
        main.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        waitFor { rows().size == 2 }
        reopen(Endpoint.GRAMMAR)
        val grammar = host.childFragmentManager.primaryNavigationFragment as GrammarCheckFragment
        // view can still be null here; a null text turns into "null" through toString, so the wait
        // keeps polling.
        waitFor { grammar.view?.findViewById<TextView>(R.id.tvResult)?.text.toString() == "I have an apple" }
        assertEquals("I have an apple", readAloud(grammar.requireView(), paraphraseEngine))
    }

    @Test
    fun threeToolsGroupedReopenedAndTwoDeleted() {
        backendAnswersTheTools()
        // The grammar and synonym history ids pick the two rows deleted at the end.
        val grammar = checkGrammar()
        paraphrase()
        val synonym = BackendStandIn.call { koin.get<SynonymUseCase>()(WordParams("big", UsageContext.IN_APP)) }.let { (it as Result.Success<*>).historyId!! }

        openHistory()
        // Polls until the tab at index is bound inside the tabs row at adapter position 0, then
        // returns its view.
        fun tab(index: Int): View {
            var tab: View? = null
            waitFor {
                tab = list().findViewHolderForAdapterPosition(0)?.itemView?.findViewById<RecyclerView>(R.id.rcv_category_history_container)
                    ?.findViewHolderForAdapterPosition(index)?.itemView
                tab != null
            }
            return tab!!
        }
        waitFor { rows().size == 3 }
        // Newest first: the synonym was saved last and the grammar check first.
        assertEquals(listOf(Endpoint.SYNONYM, Endpoint.PARAPHRASE, Endpoint.GRAMMAR), rows().map { it.endpoint })

        // The paraphrase tab lists only the paraphrase; its row reopens in the paraphrase screen.
        assertEquals(rows()[1].endpointName, tab(2).findViewById<TextView>(R.id.tv_title).text.toString())
        // Tab 2 is the paraphrase tab, titled with the paraphrase row's endpointName; tapping it
        // narrows the rows to that tool.
        tab(2).performClick()
        waitFor { rows().map { it.endpoint } == listOf(Endpoint.PARAPHRASE) }
        reopen(Endpoint.PARAPHRASE)
        val reopened = host.childFragmentManager.primaryNavigationFragment as RephraseFragment
        waitFor { reopened.requireView().findViewById<TextView>(R.id.tvResult).text.toString() == "we require a fast repair" }

        // Back in History, all tools again; two selected and deleted.
        main.onBackPressedDispatcher.onBackPressed()
        // The looper drain lets the back navigation land on historyFragment before the destination
        // is asserted.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.historyFragment, host.navController.currentDestination?.id)
        // Tab 0 shows every tool again, so all three rows come back.
        tab(0).performClick()
        waitFor { rows().size == 3 }
        // tv_right is tapped before the rows' check boxes.
        screen.requireView().findViewById<View>(R.id.tv_right).performClick()
        for (id in listOf(grammar, synonym)) {
            // Each id is found by itemId and shifted by one for the tabs row, as in reopen.
            list().findViewHolderForAdapterPosition(1 + rows().indexOfFirst { it.itemId == id })!!.itemView.findViewById<View>(R.id.check_box).performClick()
        }
        screen.requireView().findViewById<View>(R.id.ic_delete).performClick()
        // The delete is confirmed first.
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { rows().map { it.endpoint } == listOf(Endpoint.PARAPHRASE) }
        // The repository's first page of up to 50 rows holds only the paraphrase's key, so the
        // delete reached the stored history.
        assertEquals(listOf(Endpoint.PARAPHRASE.key), runBlocking { koin.get<HistoryRepositoryImpl>().getPagedList(0, 50, null).map { it.action } })
    }
}
