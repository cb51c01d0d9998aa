/*
 * Drives HumanizerViewModel and HumanizerResultViewModel directly, joined as a screen would join
 * them. The main model's state after a voice is chosen feeds startSession, and the result model's
 * ApplyText event is sent back as ApplyResult. Both result models read through
 * HumanizerRepositoryImpl over a client from the backend object, which the companion opens once
 * for the class and closes after all tests. Events are collected on an Unconfined scope, and
 * waitFor polls until asynchronous loading finishes.
 */
package ai.fenribex.grammargpt.feature.humanizer

import standin.waitFor
import ai.fenribex.grammargpt.core.network.auth.TokenProvider
import ai.fenribex.grammargpt.data.repository.HumanizerRepositoryImpl
import ai.fenribex.grammargpt.domain.model.humanizer.HumanizerPreset
import ai.fenribex.grammargpt.feature.humanizer.result.HumanizerResultViewModel
import android.app.Application
import androidx.test.core.app.ApplicationProvider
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
import unnamed.ApplyClick
import unnamed.ApplyResult
import unnamed.ApplyText
import unnamed.CustomVoicesCache
import unnamed.HumanizeClicked
import unnamed.HumanizeUseCase
import unnamed.InputTextChanged
import unnamed.ListCustomVoices
import unnamed.NextClick
import unnamed.NoSheet
import unnamed.ObserveCustomVoicesPage1
import unnamed.PresetVoice
import unnamed.ResultSheet
import unnamed.SessionManager
import unnamed.StartHumanize
import unnamed.VoiceSelected

/** The humanizer: an empty input shows the hint, a text humanized in a preset voice by the stand-in and applied back to the input. */
@RunWith(RobolectricTestRunner::class)
class HumanizerViewModelTest {
    /**
     * Unconfined starts each collector at once on the launching thread, so collection is running
     * before the next action is sent.
     */
    private val scope = CoroutineScope(Dispatchers.Unconfined)

    @After
    fun tearDown() {
        // Cancelling ends the collectors started by each test, and stopKoin clears the global
        // context before the next test reads GlobalContext again.
        scope.cancel()
        stopKoin()
    }

    @Test
    fun humanizesTextInPresetVoiceAndApplies() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val repository = HumanizerRepositoryImpl(backend.client(app, "[]"), CustomVoicesCache(), SessionManager())
        val screen = HumanizerViewModel()
        val events = mutableListOf<Any?>()
        // Collection starts before the first action so that events emitted by later actions are
        // recorded.
        scope.launch { screen.events.collect { events += it } }

        screen.onAction(HumanizeClicked)
        // Humanize with empty input shows the hint, and no StartHumanize is expected from it.
        assertTrue(screen.uiState.value.showEmptyHint)

        screen.onAction(InputTextChanged("We will utilize numerous tools."))
        screen.onAction(HumanizeClicked)
        waitFor { events.contains(StartHumanize) }
        screen.onAction(VoiceSelected(PresetVoice(HumanizerPreset.ACADEMIC)))
        val state = screen.uiState.value
        // This snapshot carries the input text and the chosen voice that startSession needs below.
        assertEquals(ResultSheet, state.activeSheet)

        val result = HumanizerResultViewModel(
            HumanizeUseCase(repository), GlobalContext.get().get<TokenProvider>(),
            ListCustomVoices(repository), ObserveCustomVoicesPage1(repository),
        )
        val resultEvents = mutableListOf<Any?>()
        scope.launch { result.events.collect { resultEvents += it } }
        // The !! fails if choosing a voice left no initial voice in the state.
        result.startSession(state.resultInputText, state.resultInitialVoice!!)
        waitFor { !result.state.value.isLoading && result.state.value.textsByVoice.isNotEmpty() }
        // Texts are keyed by voice, here "preset:ACADEMIC", and each list holds one text per page.
        assertEquals(listOf("We will use many tools."), result.state.value.textsByVoice["preset:ACADEMIC"])

        result.onAction(ApplyClick)
        waitFor { resultEvents.any { it is ApplyText } }
        // single fails unless exactly one ApplyText event was sent.
        val apply = resultEvents.filterIsInstance<ApplyText>().single()
        screen.onAction(ApplyResult(apply.text, apply.voice, apply.itemNumber))
        assertEquals("We will use many tools.", screen.uiState.value.inputText)
        // Applying replaces the input with the result and closes every sheet.
        assertEquals(NoSheet, screen.uiState.value.activeSheet)
    }

    @Test
    fun nextWhileFirstResultLoadsStaysOnFirstText() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val repository = HumanizerRepositoryImpl(backend.client(app, "[]"), CustomVoicesCache(), SessionManager())
        val result = HumanizerResultViewModel(
            HumanizeUseCase(repository), GlobalContext.get().get<TokenProvider>(),
            ListCustomVoices(repository), ObserveCustomVoicesPage1(repository),
        )
        result.startSession("We will utilize numerous tools.", PresetVoice(HumanizerPreset.ACADEMIC))
        // Next is tapped before the voice has any text.
        result.onAction(NextClick)
        waitFor { !result.state.value.isLoading && result.state.value.textsByVoice.isNotEmpty() }
        assertEquals(listOf("We will use many tools."), result.state.value.textsByVoice["preset:ACADEMIC"])
        // With no text to move to, the page index stays at 0 once the first text arrives.
        assertEquals(0, result.state.value.pageIndexByVoice["preset:ACADEMIC"])
    }

    companion object {
        /**
         * Set before the first test and shared by every test in the class.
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
