/*
 * Runs ExpandShortenViewModel on the real writing repository and an in-memory history. The backend
 * serves two endpoint configs, expand and shorten. expandShortenType selects which use case
 * genPhrase calls, and each call ends in exactly one UiEvent, so the event count tracks progress.
 * An empty input ends in an Error event with loading cleared. A second model then loads the
 * shorten row by id and gets back both the result and the original input.
 */
package ai.fenribex.grammargpt.feature.expandshorten

import standin.waitFor
import ai.fenribex.grammargpt.core.database.GrammarRoomDatabase
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.data.repository.HistoryRepositoryImpl
import ai.fenribex.grammargpt.data.repository.WritingModificationRepositoryImpl
import ai.fenribex.grammargpt.domain.usecase.writing.ExpandUseCase
import ai.fenribex.grammargpt.domain.usecase.writing.ShortenUseCase
import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import co.solvaza.library.managers.BillingClientManager2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import standin.BackendStandIn
import unnamed.ExpandShortenInput
import unnamed.GetHistoryByIdUseCase
import unnamed.SessionManager
import unnamed.UiEvent

/** The expand/shorten screen's model: shorten, expand and an empty text through the stand-in, then a result reopened from history. */
@RunWith(RobolectricTestRunner::class)
class ExpandShortenViewModelTest {
    private lateinit var db: GrammarRoomDatabase
    /**
     * Dispatchers.Unconfined starts collection on the calling thread, so no event is missed before
     * the first genPhrase.
     */
    private val scope = CoroutineScope(Dispatchers.Unconfined)

    @After
    fun tearDown() {
        scope.cancel()
        db.close()
        // The app's start put Koin up; the next test class may start its own.
        stopKoin()
    }

    @Test
    fun shortensExpandsAndReopens() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The client receives the endpoint list as JSON: each entry has a name, an endpoint path,
        // a model, a version, a 4000-character limit and a prompt.
        val client = backend.client(
            app,
            """[{"name":"expand","endpointName":"v3/expand","model":"gpt-4o-mini","version":3,"character_limit":4000,"prompt":"Make the user's message longer."},""" +
                """{"name":"shorten","endpointName":"v3/shorten","model":"gpt-4o-mini","version":3,"character_limit":4000,"prompt":"Make the user's message shorter."}]""",
        )
        db = Room.inMemoryDatabaseBuilder(app, GrammarRoomDatabase::class.java).allowMainThreadQueries().build()
        val repository = WritingModificationRepositoryImpl(client, BillingClientManager2(app, emptyMap()), SessionManager())
        val history = HistoryRepositoryImpl(db.historyDao())
        // Each call builds a fresh model over the same repository and history, so a reopened model
        // sees the rows earlier models wrote.
        fun viewModel() = ExpandShortenViewModel(GetHistoryByIdUseCase(history), ExpandUseCase(repository, history), ShortenUseCase(repository, history))

        val model = viewModel()
        val events = mutableListOf<UiEvent>()
        scope.launch { model.event.collect { events += it } }
        // Must be set before genPhrase, which reads it to choose the shorten use case.
        model.expandShortenType = Endpoint.SHORTEN
        model.genPhrase(ExpandShortenInput("It is really very simple and that is just fine.", null, "100"))
        // One event per genPhrase, so the size tells which request has finished.
        waitFor { events.size == 1 }
        assertEquals("It is simple and is fine.", model.uiState.value.result)

        model.expandShortenType = Endpoint.EXPAND
        // Switches to expand, this time with "formal" as the second argument.
        model.genPhrase(ExpandShortenInput("The plan works.", "formal", "200"))
        waitFor { events.size == 2 }
        assertEquals("The plan works, and this point deserves a closer look. In other words, the plan works.", model.uiState.value.result)

        model.genPhrase(ExpandShortenInput("", null, "200"))
        waitFor { events.size == 3 }
        // The third call, with empty text, ends in Error rather than Success.
        assertTrue(events[2] is UiEvent.Error)
        // The error path must still clear loading.
        assertEquals(false, model.uiState.value.isLoading)

        // Picks the row saved by the shorten call by its action name.
        val id = db.historyDao().getPage(10, 0, null).first { it.action == "shorten" }.id
        val reopened = viewModel()
        // loadHistory fills the state asynchronously, so the test waits for a result.
        reopened.loadHistory(id)
        waitFor { reopened.uiState.value.result != null }
        assertEquals("It is simple and is fine.", reopened.uiState.value.result)
        // The reopened model also restores the original input from the row.
        assertEquals("It is really very simple and that is just fine.", reopened.contentInput)
    }

    companion object {
        private lateinit var backend: BackendStandIn

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            // The backend is created once for the class, before any test.
            backend = BackendStandIn()
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() = backend.close()
    }
}
