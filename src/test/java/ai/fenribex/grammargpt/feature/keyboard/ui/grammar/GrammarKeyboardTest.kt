/*
 * Serves one grammar config through the backend client and switches the served keyboard version to
 * v2. It then starts a request on GrammarKeyboard, waits until the panel reports SHOW_VIEW, reads
 * the corrected text from the result view and taps the result button. Every KeyboardRequestParams
 * the panel emits is collected in order, so the last entry is what the tap produced. Teardown
 * closes the database taken from Koin, closes the backend, stops Koin and restores v1.
 */
package ai.fenribex.grammargpt.feature.keyboard.ui.grammar

import ai.fenribex.grammargpt.core.database.GrammarRoomDatabase
import ai.fenribex.grammargpt.feature.keyboard.model.KeyboardRequestState
import ai.fenribex.grammargpt.feature.keyboard.ui.grammar.v1.GrammarKeyboard
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import standin.BackendStandIn
import standin.served
import standin.waitFor
import unnamed.KeyboardRequestParams
import unnamed.RemoteConfigs

/** The keyboard's grammar panel (V1): the typed text is checked through the backend stand-in and the fix is handed back to apply. */
@RunWith(RobolectricTestRunner::class)
class GrammarKeyboardTest {
    private val backend = BackendStandIn()
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun tearDown() {
        // The database must come out of Koin's global container before stopKoin clears it.
        GlobalContext.get().get<GrammarRoomDatabase>().close()
        backend.close()
        stopKoin()
        // Puts back the value the test changed, so later tests see v1.
        RemoteConfigs.keyboardVersion.served = "v1"
    }

    @Test
    fun fixesTheTextAndPassesTheResult() {
        // Serves a single grammar entry; the client's return value is thrown away, so the call is
        // made only for its setup.
        backend.client(
            app,
            """[{"name":"grammar","endpointName":"v3/grammars/check","model":"gpt-4.1-nano","version":3,"character_limit":4000,"prompt":"Check the grammar of the text and answer in JSON."}]""",
        )
        // The V2 keyboard's fix runs the grammar check endpoint.
        RemoteConfigs.keyboardVersion.served = "v2"
        val panel = GrammarKeyboard(app, null)
        panel.onStart()
        panel.setupDataObserver()
        // Collects every state the panel reports, in order, so requests.last() is always the most
        // recent one.
        val requests = mutableListOf<KeyboardRequestParams>()

        panel.startRequest("she have a umbrella") { requests += it }
        waitFor { requests.any { it.state == KeyboardRequestState.SHOW_VIEW } }
        assertEquals("She has an umbrella", panel.binding!!.resultText.text.toString())

        // The click must emit PASS_RESULT carrying the same corrected text the panel showed.
        panel.binding!!.resultButton.performClick()
        assertEquals(KeyboardRequestState.PASS_RESULT, requests.last().state)
        assertEquals("She has an umbrella", requests.last().text)
    }
}
