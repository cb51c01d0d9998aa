/*
 * Wires SynonymViewModel by hand. It uses a SynonymRepositoryImpl whose client has synonym and
 * antonym endpoint entries and points at a BackendStandIn, plus a HistoryRepositoryImpl over an
 * in-memory Room database. Three view models are built from the same parts: one fetches synonyms,
 * one fetches antonyms after its request type is switched, and one reopens a saved synonym result
 * by its history id. Each fetch is awaited with waitFor until the UI state has items. The database
 * is closed and Koin stopped after the test.
 */
package unnamed

import standin.waitFor
import ai.fenribex.grammargpt.core.database.GrammarRoomDatabase
import ai.fenribex.grammargpt.data.repository.HistoryRepositoryImpl
import ai.fenribex.grammargpt.data.repository.SynonymRepositoryImpl
import ai.fenribex.grammargpt.domain.usecase.synonym.AntonymUseCase
import ai.fenribex.grammargpt.domain.usecase.synonym.LoadSynonymHistoryUseCase
import ai.fenribex.grammargpt.domain.usecase.synonym.SynonymUseCase
import ai.fenribex.grammargpt.feature.synonym.WordRelationsRequestType
import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import co.solvaza.library.managers.BillingClientManager2
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import standin.BackendStandIn

/** The synonym screen's requests: synonyms, then antonyms of a word through the backend stand-in, then a result reopened from history. */
@RunWith(RobolectricTestRunner::class)
class SynonymViewModelTest {
    private lateinit var db: GrammarRoomDatabase

    @After
    fun tearDown() {
        db.close()
        // The app's start put Koin up; the next test class may start its own.
        stopKoin()
    }

    @Test
    fun findsSynonymsAndAntonyms() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The JSON list gives the client one entry per request kind, each with its endpoint path,
        // model, version, character limit and prompt.
        val client = backend.client(
            app,
            """[{"name":"synonym","endpointName":"v3/synonym","model":"gpt-4.1-nano","version":3,"character_limit":100,"prompt":"List synonyms as JSON."},""" +
                """{"name":"antonym","endpointName":"v3/antonym","model":"gpt-4.1-nano","version":3,"character_limit":100,"prompt":"List antonyms as JSON."}]""",
        )
        // allowMainThreadQueries lets the test read the history DAO directly on its own thread.
        db = Room.inMemoryDatabaseBuilder(app, GrammarRoomDatabase::class.java).allowMainThreadQueries().build()
        val repository = SynonymRepositoryImpl(client, BillingClientManager2(app, emptyMap()), SessionManager())
        val history = HistoryRepositoryImpl(db.historyDao())
        fun viewModel() = SynonymViewModel(LoadSynonymHistoryUseCase(repository, history), ItemMapper, SynonymUseCase(repository, history), AntonymUseCase(repository, history))

        val synonyms = viewModel()
        synonyms.fetch("big")
        waitFor { synonyms.uiState.value.items != null }
        // Items carry a 1-based index before the word, so the first synonym reads "1. large".
        assertEquals("1. large", synonyms.uiState.value.items!!.first().wordWithIndex)

        val antonyms = viewModel().apply { requestType = WordRelationsRequestType.ANTONYM }
        antonyms.fetch("happy")
        waitFor { antonyms.uiState.value.items != null }
        assertEquals(listOf("sad"), antonyms.uiState.value.items!!.map { it.data.word })

        // The synonym fetch above must have stored a history row with action "synonym". Its id is
        // what loadHistory reopens.
        val id = db.historyDao().getPage(10, 0, null).first { it.action == "synonym" }.id
        val reopened = viewModel()
        reopened.loadHistory(id)
        waitFor { reopened.uiState.value.items != null }
        assertEquals("large", reopened.uiState.value.items!!.first().data.word)
    }

    companion object {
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
}
