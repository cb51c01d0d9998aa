package ai.fenribex.grammargpt.feature.grammar.delegate

import ai.fenribex.grammargpt.R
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
import ai.fenribex.grammargpt.feature.grammar.GrammarViewModel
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
import org.robolectric.Shadows.shadowOf
import standin.BackendStandIn
import unnamed.BaseCheckItem
import unnamed.ParseGrammarResultUseCase
import unnamed.ProcessingState
import unnamed.ResultState
import unnamed.SessionManager
import unnamed.TextChangeEvent

/** The grammar screen's V1 result: a check through the backend stand-in, shown by the delegate, whose text box reports typing. */
@RunWith(RobolectricTestRunner::class)
class GrammarV1DelegateTest {
    private lateinit var db: GrammarRoomDatabase

    @After
    fun tearDown() {
        db.close()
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
    fun showsTheCorrectedTextOfACheck() {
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
        val outcomes = mutableListOf<ResultState>()
        val collector = CoroutineScope(Dispatchers.Unconfined).launch { viewModel.eventsFlow.collect { outcomes.add(it) } }
        viewModel.featureVersion = FeatureVersion.V2
        viewModel.grammarCheck("she have a umbrella")
        waitFor { outcomes.isNotEmpty() }
        assertTrue(outcomes.single() is ResultState.Success)
        waitFor { viewModel.grammarStateFlow.value is ProcessingState.Idle }
        viewModel.updateFormattedResult(true, null)
        assertEquals("She has an umbrella", viewModel.formattedResult)

        // The V1 layout, inflated from its stub the way the screen binds it.
        val context = ContextThemeWrapper(app, R.style.Theme_App)
        val stub = ViewStub(context, R.layout.layout_grammar_v1)
        FrameLayout(context).addView(stub)
        val owner = object : LifecycleOwner {
            override val lifecycle = LifecycleRegistry.createUnsafe(this).apply { currentState = Lifecycle.State.RESUMED }
        }
        val effects = mutableListOf<BaseCheckItem>()
        val delegate = GrammarV1Delegate(owner, context)
        delegate.setEventCallback { effects.add(it) }
        delegate.bindView(stub)
        delegate.setGrammarResult(viewModel.uiState.value.result)
        waitFor { delegate.getResultContent() == "She has an umbrella" }
        assertEquals("she have a umbrella", delegate.getUserInput())
        assertTrue(effects.any { it is TextChangeEvent && it.text == "she have a umbrella" })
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
