/*
 * Runs the home view model's grammar check end to end under Robolectric, with the view model taken
 * from Koin's global context. One BackendStandIn is started for the whole class and given a
 * one-endpoint JSON config before the view model is fetched. Every value the view model's
 * eventFlow emits is collected into a list, and the test checks that list. Between the two
 * grammarCheck calls it waits for stateFlow to leave loading, and tearDown cancels the collector
 * and stops Koin so the next test can start its own.
 */
package ai.fenribex.grammargpt.feature.home

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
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
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import standin.BackendStandIn
import standin.waitFor
import unnamed.ErrorEffect
import unnamed.GrammarCheckNavigation
import unnamed.GrammarResult
import unnamed.ResultEffect

/** The home screen's grammar check as the app's Koin builds the view model: the stand-in's result goes to the grammar screen as JSON; an empty input ends in an error. */
@RunWith(RobolectricTestRunner::class)
class FeatureHomeViewModelTest {
    /**
     * With an Unconfined dispatcher, launch runs the collector at once on the test thread up to
     * its first suspension, so it is already collecting when grammarCheck is called.
     */
    private val scope = CoroutineScope(Dispatchers.Unconfined)

    @After
    fun tearDown() {
        // Cancelling the scope stops the collector before Koin, which built the view model, is
        // stopped.
        scope.cancel()
        stopKoin()
    }

    @Test
    fun grammarCheckNavigatesWithTheResultAndEmptyInputFails() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        backend.client(
            app,
            """[{"name":"grammar","endpointName":"v3/grammars/check","model":"gpt-4.1-nano","version":3,"character_limit":4000,"prompt":"Check the grammar of the text and answer in JSON."}]""",
        )
        val viewModel = GlobalContext.get().get<FeatureHomeViewModel>()
        val events = java.util.concurrent.CopyOnWriteArrayList<Any?>() // the collector adds while the test reads
        scope.launch { viewModel.eventFlow.collect { events += it } }

        viewModel.grammarCheck("she have a umbrella")
        waitFor { events.any { it is GrammarCheckNavigation } }
        // Order matters here: the ResultEffect has to be emitted before anything else, ahead of
        // the navigation event.
        assertTrue(events.first() is ResultEffect)
        val navigation = events.filterIsInstance<GrammarCheckNavigation>().single()
        assertEquals("she have a umbrella", navigation.input)
        assertEquals("She has an umbrella", Gson().fromJson(navigation.result, GrammarResult::class.java).correctedText)
        // A positive id is required, so a result handed over with a zero default id fails.
        assertTrue(navigation.resultId > 0)
        // Waiting for loading to end keeps the empty-input call from overlapping the first check.
        waitFor { !viewModel.stateFlow.value.isLoading }

        // An empty string has to end in an ErrorEffect; no second navigation is waited for.
        viewModel.grammarCheck("")
        waitFor { events.any { it is ErrorEffect } }
        waitFor { !viewModel.stateFlow.value.isLoading }
    }

    companion object {
        /**
         * Shared by every test in the class: it is set in startBackend and closed in stopBackend.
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
}
