/*
 * Builds GrammarViewModel by hand from repositories and use cases, on a shared BackendStandIn and
 * a fresh in-memory Room database, and follows grammarCheck's outcome through the view model's
 * flows. One test reads the V2 detailed result and selects an error on it. It then checks that an
 * empty input clears the result with an EmptyResultException event. The other checks the formatted
 * corrected text and hands the same result to GrammarV1Delegate, bound on an inflated V1 stub.
 * Both tests collect flows on an unconfined scope and cancel it at the end.
 */
package ai.fenribex.grammargpt.feature.grammar

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.common.exception.EmptyResultException
import ai.fenribex.grammargpt.core.database.GrammarRoomDatabase
import ai.fenribex.grammargpt.core.remoteconfig.model.FeatureVersion
import ai.fenribex.grammargpt.data.repository.GrammarRepositoryImpl
import ai.fenribex.grammargpt.data.repository.HistoryRepositoryImpl
import ai.fenribex.grammargpt.data.repository.ParaphraseRepositoryImpl
import ai.fenribex.grammargpt.domain.usecase.grammar.GrammarCheckUseCase
import ai.fenribex.grammargpt.domain.usecase.grammar.GrammarUseCase
import ai.fenribex.grammargpt.domain.usecase.grammar.LoadGrammarHistoryUseCase
import ai.fenribex.grammargpt.domain.usecase.paraphrase.ParaphraseUseCase
import ai.fenribex.grammargpt.domain.usecase.paraphrase.RephraseUseCase
import ai.fenribex.grammargpt.feature.grammar.delegate.GrammarResult
import ai.fenribex.grammargpt.feature.grammar.delegate.GrammarV1Delegate
import android.app.Application
import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.ViewStub
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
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
import standin.waitFor
import unnamed.BaseCheckItem
import unnamed.GrammarEvent
import unnamed.ParseGrammarResultUseCase
import unnamed.ProcessingState
import unnamed.ResultState
import unnamed.SessionManager
import unnamed.TextChangeEvent

/** The grammar screen's check: view model → use case → backend stand-in → the detailed result (V2) or the V1 delegate's corrected text; the empty input clears it. */
@RunWith(RobolectricTestRunner::class)
class GrammarViewModelTest {
    /**
     * lateinit, set by newViewModel, so every test has to call newViewModel before tearDown closes
     * the database.
     */
    private lateinit var db: GrammarRoomDatabase

    @After
    fun tearDown() {
        db.close()
        // The app's start put Koin up; the next test class may start its own.
        stopKoin()
    }

    /** The screen's view model as Koin builds it, on the backend stand-in and an in-memory history. */
    private fun newViewModel(): GrammarViewModel {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val client = backend.client(
            app,
            """[{"name":"grammar","endpointName":"v3/grammars/check","model":"gpt-4.1-nano","version":3,"character_limit":4000,"prompt":"Check the grammar of the text and answer in JSON."}]""",
        )
        // In-memory Room with main-thread queries allowed, so a check's history writes need no
        // background thread and are gone once the database closes.
        db = Room.inMemoryDatabaseBuilder(app, GrammarRoomDatabase::class.java).allowMainThreadQueries().build()
        // The billing manager gets an empty map and is shared by both repositories along with the
        // backend client.
        val billing = BillingClientManager2(app, emptyMap())
        // The grammar and paraphrase repositories each get their own SessionManager.
        val repository = GrammarRepositoryImpl(client, billing, SessionManager())
        val paraphrase = ParaphraseRepositoryImpl(client, billing, SessionManager())
        val history = HistoryRepositoryImpl(db.historyDao())
        // The five use cases share the two repositories and the history; ParseGrammarResultUseCase
        // takes no arguments.
        return GrammarViewModel(
            GrammarCheckUseCase(repository, history),
            GrammarUseCase(repository, history),
            ParaphraseUseCase(paraphrase, history),
            RephraseUseCase(paraphrase, history),
            LoadGrammarHistoryUseCase(repository, history),
            ParseGrammarResultUseCase(),
        )
    }

    @Test
    fun showsTheDetailedResultAndClearsItForEmptyInput() {
        val viewModel = newViewModel()
        val events = mutableListOf<GrammarEvent>()
        // Dispatchers.Unconfined runs the collector in the emitting thread at once, so each event
        // is in the list as soon as it is sent and events.size counts them.
        val collector = CoroutineScope(Dispatchers.Unconfined).launch { viewModel.event.collect { events.add(it) } }
        // V2 is set before the check, which is why the result is a GrammarResultDetailed.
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
        // setErrorSelected stores the error on the detailed result in uiState, and it is read back
        // through the error field.
        assertEquals(result.result.errors.first(), (viewModel.uiState.value.result as GrammarResult.GrammarResultDetailed).error)

        // An empty input produces a second event, an Error carrying EmptyResultException, and
        // leaves no result and no loading state.
        viewModel.grammarCheck("")
        waitFor { events.size == 2 }
        assertNull(viewModel.uiState.value.result)
        assertFalse(viewModel.uiState.value.isLoading)
        assertTrue((events[1] as GrammarEvent.Error).error is EmptyResultException)
        // Cancelling stops the unconfined collection, which would otherwise outlive the test.
        collector.cancel()
    }

    @Test
    fun showsTheCorrectedTextOfACheck() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val viewModel = newViewModel()
        val outcomes = mutableListOf<ResultState>()
        // This test reads the outcome from eventsFlow as a ResultState, and it sets featureVersion
        // rather than version.
        val collector = CoroutineScope(Dispatchers.Unconfined).launch { viewModel.eventsFlow.collect { outcomes.add(it) } }
        viewModel.featureVersion = FeatureVersion.V2
        viewModel.grammarCheck("she have a umbrella")
        waitFor { outcomes.isNotEmpty() }
        assertTrue(outcomes.single() is ResultState.Success)
        // updateFormattedResult is called only after grammarStateFlow has returned to Idle, so
        // processing has ended.
        waitFor { viewModel.grammarStateFlow.value is ProcessingState.Idle }
        // With true and null, formattedResult becomes the check's corrected text.
        viewModel.updateFormattedResult(true, null)
        assertEquals("She has an umbrella", viewModel.formattedResult)

        // The V1 layout, inflated from its stub the way the screen binds it.
        val context = ContextThemeWrapper(app, R.style.Theme_App)
        // The stub is added to a FrameLayout because a ViewStub needs a parent ViewGroup to
        // inflate into.
        val stub = ViewStub(context, R.layout.layout_grammar_v1)
        FrameLayout(context).addView(stub)
        // createUnsafe skips LifecycleRegistry's main-thread checks; the owner is RESUMED from the
        // start, so anything the delegate ties to its lifecycle is active.
        val owner = object : LifecycleOwner {
            override val lifecycle = LifecycleRegistry.createUnsafe(this).apply { currentState = Lifecycle.State.RESUMED }
        }
        val effects = mutableListOf<BaseCheckItem>()
        val delegate = GrammarV1Delegate(owner, context)
        // The callback is set before bindView and setGrammarResult, so events from either call
        // land in effects.
        delegate.setEventCallback { effects.add(it) }
        delegate.bindView(stub)
        // The delegate gets the same result the view model holds, and the wait allows its content
        // to be filled asynchronously.
        delegate.setGrammarResult(viewModel.uiState.value.result)
        waitFor { delegate.getResultContent() == "She has an umbrella" }
        assertEquals("she have a umbrella", delegate.getUserInput())
        // The TextChangeEvent carries the user's original input, not the corrected text.
        assertTrue(effects.any { it is TextChangeEvent && it.text == "she have a umbrella" })
        collector.cancel()
    }

    /**
     * One backend serves the class: it is started before the first test and closed after the last.
     */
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
