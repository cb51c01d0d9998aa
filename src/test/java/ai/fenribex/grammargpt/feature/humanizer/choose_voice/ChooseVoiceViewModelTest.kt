/*
 * Runs ChooseVoiceViewModel against the class-wide backend, with a custom voice created beforehand
 * through the same HumanizerRepositoryImpl the model reads. It mounts the sheet, waits for the
 * first page, asks for the next page, then taps a preset and the custom voice and checks the two
 * events in that order. Events are gathered by a collector started before any action, and each
 * test ends by cancelling that collector and stopping Koin.
 */
package ai.fenribex.grammargpt.feature.humanizer.choose_voice

import standin.waitFor
import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.data.repository.HumanizerRepositoryImpl
import ai.fenribex.grammargpt.domain.model.Result
import ai.fenribex.grammargpt.domain.model.humanizer.HumanizerPreset
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import co.solvaza.library.managers.BaseSharePreference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import standin.BackendStandIn
import unnamed.CustomVoice
import unnamed.CustomVoicesCache
import unnamed.HumanizerPresetHolder
import unnamed.ListCustomVoices
import unnamed.LoadNextPage
import unnamed.ObserveCustomVoicesPage1
import unnamed.SessionManager
import unnamed.ShowPaywall
import unnamed.TapCustomAction
import unnamed.TapPresetAction
import unnamed.VoiceSelected

/** The humanizer's voice sheet: the user's custom voices from the stand-in, a preset picked, a custom voice behind the paywall for a free user. */
@RunWith(RobolectricTestRunner::class)
class ChooseVoiceViewModelTest {
    /**
     * Unconfined starts the collector at once in the launching thread, so it is already waiting on
     * the flow before the first action is sent.
     */
    private val scope = CoroutineScope(Dispatchers.Unconfined)

    @After
    fun tearDown() {
        scope.cancel()
        // The app's start put Koin up; the next test class may start its own.
        stopKoin()
    }

    @Test
    fun listsCustomVoicesAndPicksVoices() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val repository = HumanizerRepositoryImpl(backend.client(app, "[]"), CustomVoicesCache(), SessionManager())
        // Creating the voice through the model's own repository puts it in the list the sheet
        // loads; the casts fail the test if the call does not return Success with a CustomVoice.
        val created = BackendStandIn.call { repository.createCustomVoice("warm storyteller", null, UsageContext.IN_APP) }
        val voice = (created as Result.Success<*>).value as CustomVoice

        val model = ChooseVoiceViewModel(BaseSharePreference(app), ListCustomVoices(repository), ObserveCustomVoicesPage1(repository))
        val events = mutableListOf<Any?>()
        scope.launch { model.events.flow.collect { events += it } }
        model.onSheetMounted()
        // The wait also checks isLoading, so it ends only once the load has finished and not
        // merely when the first item shows up.
        waitFor { model.uiState.value.customVoices.isNotEmpty() && !model.uiState.value.isLoading }
        assertEquals(listOf("Warm Storyteller"), model.uiState.value.customVoices.map { (it as CustomVoice).name })

        // With one voice on the backend, the next page adds nothing: hasMore turns false and the
        // list keeps its single entry.
        model.onAction(LoadNextPage)
        waitFor { !model.uiState.value.hasMore }
        assertEquals(1, model.uiState.value.customVoices.size)

        model.onAction(TapPresetAction(HumanizerPreset.ACADEMIC))
        model.onAction(TapCustomAction(voice))
        // The events come in the order of the taps: the preset gives VoiceSelected wrapped in
        // HumanizerPresetHolder, and the custom voice gives ShowPaywall in place of a selection.
        waitFor { events.size == 2 }
        assertEquals(VoiceSelected(HumanizerPresetHolder(HumanizerPreset.ACADEMIC)), events[0])
        assertEquals(ShowPaywall, events[1])
    }

    companion object {
        /**
         * Set once in startBackend before any test and closed once in stopBackend after all of
         * them.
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
