package ai.fenribex.grammargpt.feature.keyboard.ui.grammar

import ai.fenribex.grammargpt.core.database.GrammarRoomDatabase
import ai.fenribex.grammargpt.data.repository.GrammarRepositoryImpl
import ai.fenribex.grammargpt.data.repository.HistoryRepositoryImpl
import ai.fenribex.grammargpt.domain.usecase.grammar.GrammarCheckUseCase
import ai.fenribex.grammargpt.domain.usecase.grammar.GrammarUseCase
import ai.fenribex.grammargpt.feature.keyboard.model.KeyboardRequestState
import ai.fenribex.grammargpt.feature.keyboard.ui.grammar.v1.GrammarKeyboard
import ai.fenribex.grammargpt.feature.keyboard.ui.grammar.v2.GrammarKeyboardV2
import android.view.View
import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import co.solvaza.library.managers.BillingClientManager2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import standin.BackendStandIn
import standin.served
import standin.waitFor
import unnamed.KeyboardRequestParams
import unnamed.RemoteConfigs
import unnamed.SessionManager

/** The keyboard's grammar panel: the typed text is checked through the backend stand-in and the fix is handed back to apply. */
@RunWith(RobolectricTestRunner::class)
class GrammarKeyboardTest {
    private val backend = BackendStandIn()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val db = Room.inMemoryDatabaseBuilder(app, GrammarRoomDatabase::class.java).allowMainThreadQueries().build()

    @After
    fun tearDown() {
        db.close()
        backend.close()
        stopKoin()
        RemoteConfigs.keyboardVersion.served = "v1"
    }

    private fun loadViewModel() {
        val client = backend.client(
            app,
            """[{"name":"grammar","endpointName":"v3/grammars/check","model":"gpt-4.1-nano","version":3,"character_limit":4000,"prompt":"Check the grammar of the text and answer in JSON."}]""",
        )
        val repository = GrammarRepositoryImpl(client, BillingClientManager2(app, emptyMap()), SessionManager())
        val history = HistoryRepositoryImpl(db.historyDao())
        loadKoinModules(module { factory { GrammarKeyboardViewModel(GrammarCheckUseCase(repository, history), GrammarUseCase(repository, history)) } })
        // The V2 keyboard's fix runs the grammar check endpoint.
        RemoteConfigs.keyboardVersion.served = "v2"
    }

    @Test
    fun fixesTheTextAndPassesTheResult() {
        loadViewModel()
        val panel = GrammarKeyboard(app, null)
        panel.onStart()
        panel.setupDataObserver()
        val requests = mutableListOf<KeyboardRequestParams>()

        panel.startRequest("she have a umbrella") { requests += it }
        waitFor { requests.any { it.state == KeyboardRequestState.SHOW_VIEW } }
        assertEquals("She has an umbrella", panel.binding!!.resultText.text.toString())

        panel.binding!!.resultButton.performClick()
        assertEquals(KeyboardRequestState.PASS_RESULT, requests.last().state)
        assertEquals("She has an umbrella", requests.last().text)
    }

    @Test
    fun fixPanelV2ShowsTheCorrectionAndAppliesIt() {
        loadViewModel()
        val panel = GrammarKeyboardV2(app, null)
        panel.onStart()
        panel.setupDataObserver()
        val requests = mutableListOf<KeyboardRequestParams>()

        panel.submitInput("she have a umbrella", null) { requests += it }
        waitFor { requests.any { it.state == KeyboardRequestState.SHOW_VIEW } }
        // The diff shows the removed words struck through beside the inserted ones.
        waitFor { panel.binding!!.tvFixResultText.text.toString().contains("has") }
        assertEquals(View.VISIBLE, panel.binding!!.cardFixResult.visibility)

        panel.binding!!.tvFixResultApply.performClick()
        assertEquals(KeyboardRequestState.PASS_RESULT, requests.last().state)
        assertEquals("She has an umbrella", requests.last().text)
    }
}
