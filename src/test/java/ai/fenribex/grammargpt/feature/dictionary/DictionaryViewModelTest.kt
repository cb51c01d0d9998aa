/*
 * Drives the dictionary view model through one lookup and one history reopen, wired by hand
 * instead of through Koin. A BackendStandIn client feeds DictionaryRepositoryImpl, an in-memory
 * Room database backs HistoryRepositoryImpl, and both reach the view model through its two use
 * cases. The first request leaves a history row behind. The test reads that row's id from the DAO
 * and hands it to a second, fresh view model, so the reopened state must be rebuilt from that id
 * rather than carried over from the first instance. One backend serves the whole class: it is
 * started before any test and closed after all of them.
 */
package ai.fenribex.grammargpt.feature.dictionary

import standin.waitFor
import ai.fenribex.grammargpt.core.database.GrammarRoomDatabase
import ai.fenribex.grammargpt.data.repository.DictionaryRepositoryImpl
import ai.fenribex.grammargpt.data.repository.HistoryRepositoryImpl
import ai.fenribex.grammargpt.domain.usecase.dictionary.DictionaryUseCase
import ai.fenribex.grammargpt.domain.usecase.dictionary.LoadDictionaryHistoryUseCase
import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import co.solvaza.library.managers.BillingClientManager2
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
import unnamed.DictionaryItem
import unnamed.SessionManager
import unnamed.TextSpanBuilder

/** The dictionary screen's lookup: view model → use case → backend stand-in → the result rows; then the same word from history. */
@RunWith(RobolectricTestRunner::class)
class DictionaryViewModelTest {
    /**
     * This is built inside the test because it needs the test's application context. tearDown
     * reads it unconditionally, so the test must reach the build line first.
     */
    private lateinit var db: GrammarRoomDatabase

    @After
    fun tearDown() {
        // Closing the in-memory database discards every row it held.
        db.close()
        // The app's start put Koin up; the next test class may start its own.
        stopKoin()
    }

    @Test
    fun looksUpAWordAndReopensItFromHistory() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The client is built from a one-entry feature list that describes the dictionary feature.
        val client = backend.client(
            app,
            """[{"name":"dictionary","endpointName":"v3/dictionary","model":"gpt-4.1-nano","version":3,"character_limit":100,"prompt":"Define the word; answer in JSON."}]""",
        )
        // allowMainThreadQueries lets the test call the DAO directly on its own thread, which Room
        // would otherwise reject.
        db = Room.inMemoryDatabaseBuilder(app, GrammarRoomDatabase::class.java).allowMainThreadQueries().build()
        val repository = DictionaryRepositoryImpl(client, BillingClientManager2(app, emptyMap()), SessionManager())
        val history = HistoryRepositoryImpl(db.historyDao())
        val viewModel = DictionaryViewModel(
            LoadDictionaryHistoryUseCase(repository, history),
            TextSpanBuilder(app),
            DictionaryUseCase(repository, history),
        )

        viewModel.dictionaryRequest("generate")
        // items stays null until a lookup result arrives, so waitFor polls until the asynchronous
        // request has landed.
        waitFor { viewModel.uiState.value.items != null }
        val row = viewModel.uiState.value.items!!.first() as DictionaryItem
        assertEquals("generate", row.word)
        assertEquals("verb", row.type)
        // Only non-emptiness is checked here, because the exact text comes from the backend reply
        // and the span builder.
        assertTrue(row.description.toString().isNotEmpty())

        // single() fails unless exactly one history row exists, so this also checks that one
        // lookup stores one entry.
        val id = db.historyDao().getPage(10, 0, null).single().id
        val reopened = DictionaryViewModel(LoadDictionaryHistoryUseCase(repository, history), TextSpanBuilder(app), DictionaryUseCase(repository, history))
        reopened.loadHistory(id)
        // loadHistory fills word, so its appearance marks the reopen as done.
        waitFor { reopened.uiState.value.word != null }
        assertEquals("generate", reopened.uiState.value.word)
        val again = reopened.uiState.value.items!!.first() as DictionaryItem
        assertEquals(row.type, again.type)
        // Comparing through toString checks only the characters, not any spans the builder
        // attached.
        assertEquals(row.description.toString(), again.description.toString())
    }

    companion object {
        private lateinit var backend: BackendStandIn

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            // Started once for the class, so every test shares this backend.
            backend = BackendStandIn()
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() = backend.close()
    }
}
