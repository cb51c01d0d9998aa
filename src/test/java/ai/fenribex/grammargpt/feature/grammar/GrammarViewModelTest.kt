package ai.fenribex.grammargpt.feature.grammar

import ai.fenribex.grammargpt.core.common.exception.EmptyResultException
import ai.fenribex.grammargpt.core.database.GrammarRoomDatabase
import ai.fenribex.grammargpt.core.remoteconfig.model.FeatureVersion
import ai.fenribex.grammargpt.data.repository.GrammarRepositoryImpl
import ai.fenribex.grammargpt.data.repository.HistoryRepositoryImpl
import ai.fenribex.grammargpt.domain.usecase.grammar.GrammarCheckUseCase
import ai.fenribex.grammargpt.domain.usecase.grammar.GrammarUseCase
import ai.fenribex.grammargpt.domain.usecase.grammar.LoadGrammarHistoryUseCase
import ai.fenribex.grammargpt.domain.usecase.paraphrase.ParaphraseUseCase
import ai.fenribex.grammargpt.domain.usecase.paraphrase.RephraseUseCase
import ai.fenribex.grammargpt.data.repository.ParaphraseRepositoryImpl
import ai.fenribex.grammargpt.feature.grammar.delegate.GrammarResult
import android.app.Application
import android.os.Looper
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
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.BackendStandIn
import unnamed.GrammarEvent
import unnamed.ParseGrammarResultUseCase
import unnamed.SessionManager

/** The grammar screen's check (V2): view model → use case → backend stand-in → the detailed result with its input; the empty input clears it. */
@RunWith(RobolectricTestRunner::class)
class GrammarViewModelTest {
    private lateinit var db: GrammarRoomDatabase

    @After
    fun tearDown() {
        db.close()
        // The app's start put Koin up; the next test class may start its own.
        stopKoin()
    }

    private fun waitFor(check: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!check() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(check())
    }

    @Test
    fun showsTheDetailedResultAndClearsItForEmptyInput() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val client = backend.client(
            app,
            """[{"name":"grammar","endpointName":"v3/grammars/check","model":"gpt-4.1-nano","version":3,"character_limit":4000,"prompt":"Check the grammar of the text and answer in JSON."}]""",
        )
        db = Room.inMemoryDatabaseBuilder(app, GrammarRoomDatabase::class.java).allowMainThreadQueries().build()
        val billing = BillingClientManager2(app, emptyMap())
        val repository = GrammarRepositoryImpl(client, billing, SessionManager())
        val paraphrase = ParaphraseRepositoryImpl(client, billing, SessionManager())
        val history = HistoryRepositoryImpl(db.historyDao())
        val viewModel = GrammarViewModel(
            GrammarCheckUseCase(repository, history),
            GrammarUseCase(repository, history),
            ParaphraseUseCase(paraphrase, history),
            RephraseUseCase(paraphrase, history),
            LoadGrammarHistoryUseCase(repository, history),
            ParseGrammarResultUseCase(),
        )
        val events = mutableListOf<GrammarEvent>()
        val collector = CoroutineScope(Dispatchers.Unconfined).launch { viewModel.event.collect { events.add(it) } }
        viewModel.version = FeatureVersion.V2

        viewModel.grammarCheck("she have a umbrella")
        waitFor { events.size == 1 }
        val state = viewModel.uiState.value
        assertFalse(state.isLoading)
        val result = state.result as GrammarResult.GrammarResultDetailed
        assertEquals("she have a umbrella", result.input)
        assertEquals("She has an umbrella", result.result.correctedText)
        assertTrue(events.single() is GrammarEvent.Success)
        // The error the user taps is applied to the detailed result.
        viewModel.setErrorSelected(result.result.errors.first())
        assertEquals(result.result.errors.first(), (viewModel.uiState.value.result as GrammarResult.GrammarResultDetailed).error)

        viewModel.grammarCheck("")
        waitFor { events.size == 2 }
        assertNull(viewModel.uiState.value.result)
        assertFalse(viewModel.uiState.value.isLoading)
        assertTrue((events[1] as GrammarEvent.Error).error is EmptyResultException)
        collector.cancel()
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
