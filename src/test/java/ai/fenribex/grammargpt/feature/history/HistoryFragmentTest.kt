package ai.fenribex.grammargpt.feature.history

import standin.BackendStandIn
import standin.served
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
import ai.fenribex.grammargpt.feature.paraphrase.result.RephraseFragment
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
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
import org.robolectric.shadows.ShadowDialog
import unnamed.ConfirmClickListener
import unnamed.HistoryItem
import unnamed.RemoteConfigs
import unnamed.RequestParams
import unnamed.WordParams

/** From the app's start: three tools run, then History from the sidebar: grouped by tool, one reopened in its tool, two deleted. */
@RunWith(RobolectricTestRunner::class)
class HistoryFragmentTest {
    private val backend = BackendStandIn()

    @After
    fun tearDown() {
        GlobalContext.get().get<GrammarRoomDatabase>().close()
        backend.close()
        stopKoin()
    }

    @Test
    fun threeToolsGroupedReopenedAndTwoDeleted() {
        val app = RuntimeEnvironment.getApplication() as MainApplication
        fun endpoint(name: String, path: String) = """{"name":"$name","endpointName":"$path","model":"gpt-4.1-nano","version":3,"character_limit":4000,"prompt":"Do it."}"""
        backend.client(app, "[${endpoint("grammar", "v3/grammars/check")},${endpoint("paraphrase", "v3/contents/paraphrase")},${endpoint("synonym", "v3/synonym")}]")
        RemoteConfigs.authServerConfig.served = """{"baseUrl":"${backend.baseUrl}/auth-validator/"}"""
        val koin = GlobalContext.get()
        val grammar = BackendStandIn.call { koin.get<GrammarCheckUseCase>()(RequestParams("i has a apple", UsageContext.IN_APP)) }.let { (it as Result.Success<*>).historyId!! }
        BackendStandIn.call { koin.get<ParaphraseUseCase>()("we need a quick fix", "standard", "normal", null, ParaphraseDialect.EN_US) }
        val synonym = BackendStandIn.call { koin.get<SynonymUseCase>()(WordParams("big", UsageContext.IN_APP)) }.let { (it as Result.Success<*>).historyId!! }

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ConfirmClickListener(20, main, SidebarItem.HISTORY).run()
        shadowOf(Looper.getMainLooper()).idle()
        val host = main.supportFragmentManager.findFragmentById(R.id.main_container) as NavHostFragment
        val screen = host.childFragmentManager.primaryNavigationFragment as HistoryFragment
        fun rows() = screen.historyAdapter.snapshot().items.filterIsInstance<HistoryItem>()
        fun list() = screen.requireView().findViewById<RecyclerView>(R.id.rcv_history).apply { measure(0, 0); layout(0, 0, 1080, 4000) }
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
        assertEquals(listOf(Endpoint.SYNONYM, Endpoint.PARAPHRASE, Endpoint.GRAMMAR), rows().map { it.endpoint })

        // The paraphrase tab lists only the paraphrase; its row reopens in the paraphrase screen.
        assertEquals(rows()[1].endpointName, tab(2).findViewById<TextView>(R.id.tv_title).text.toString())
        tab(2).performClick()
        waitFor { rows().map { it.endpoint } == listOf(Endpoint.PARAPHRASE) }
        list().findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val reopened = host.childFragmentManager.primaryNavigationFragment as RephraseFragment
        waitFor { reopened.requireView().findViewById<TextView>(R.id.tvResult).text.toString() == "we require a fast repair" }

        // Back in History, all tools again; two selected and deleted.
        main.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.historyFragment, host.navController.currentDestination?.id)
        tab(0).performClick()
        waitFor { rows().size == 3 }
        screen.requireView().findViewById<View>(R.id.tv_right).performClick()
        for (id in listOf(grammar, synonym)) {
            list().findViewHolderForAdapterPosition(1 + rows().indexOfFirst { it.itemId == id })!!.itemView.findViewById<View>(R.id.check_box).performClick()
        }
        screen.requireView().findViewById<View>(R.id.ic_delete).performClick()
        // The delete is confirmed first.
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { rows().map { it.endpoint } == listOf(Endpoint.PARAPHRASE) }
        assertEquals(listOf(Endpoint.PARAPHRASE.key), runBlocking { koin.get<HistoryRepositoryImpl>().getPagedList(0, 50, null).map { it.action } })
    }
}
