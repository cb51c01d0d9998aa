/*
 * Resolves CreateVoiceViewModel from Koin after the auth-validator config points at the backend,
 * and collects its effects on a Main-dispatcher scope. It marks the user premium, shows that an
 * empty Analyze only raises the banner, then analyzes a description, renames the suggested voice
 * and saves it. Teardown clears the served config, cancels the collector, stops Koin and closes
 * the backend.
 */
package ai.fenribex.grammargpt.feature.humanizer.create_voice

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import standin.BackendStandIn
import standin.served
import standin.stepFramesUntil
import unnamed.AnalyzeClick
import unnamed.BlueHighlightState
import unnamed.CreateVoiceEffect
import unnamed.CreatedVoice
import unnamed.DescChanged
import unnamed.PremiumState
import unnamed.SaveVoiceClick
import unnamed.VoiceCreated
import unnamed.VoiceNameChanged
import unnamed.RemoteConfigs

/** A custom voice created from a description through the stand-in, renamed and saved; an empty Analyze only shows the banner. */
@RunWith(RobolectricTestRunner::class)
class CreateVoiceViewModelTest {
    private val backend = BackendStandIn()
    private val scope = CoroutineScope(Dispatchers.Main)

    @After
    fun stop() {
        // Cleared so a later test does not reach this test's closed backend.
        RemoteConfigs.authServerConfig.served = ""
        scope.cancel()
        stopKoin()
        backend.close()
    }

    @Test
    fun describedVoiceIsAnalyzedRenamedAndSaved() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        backend.client(app, "[]")
        // The humanizer's voices take the auth-validator's token.
        RemoteConfigs.authServerConfig.served = """{"baseUrl":"${backend.baseUrl}/auth-validator/"}"""
        // Resolved only after the config is served, so the view model is obtained with the
        // backend's address in place.
        val vm = GlobalContext.get().get<CreateVoiceViewModel>()
        val effects = mutableListOf<CreateVoiceEffect>()
        scope.launch { vm.events.collect { effects += it } }
        // What the humanizer screen sends on resume, for a user the test makes premium.
        vm.onAction(PremiumState(true))

        vm.onAction(AnalyzeClick)
        // With no description, Analyze sets the banner and nothing else, so the next step still
        // starts from the description screen.
        assertEquals(BlueHighlightState, vm.state.value.banner)

        vm.onAction(DescChanged("friendly short sentences with plain words and a warm tone for my weekly team updates"))
        vm.onAction(AnalyzeClick)
        stepFramesUntil { vm.state.value.screen == CreateVoiceScreen.Details }
        // The Details screen opens with the name the analysis suggested, which the next action
        // overwrites.
        assertEquals("Friendly Short", vm.state.value.voiceName)
        vm.onAction(VoiceNameChanged("Team updates"))
        vm.onAction(SaveVoiceClick)
        stepFramesUntil { effects.any { it is VoiceCreated } }
        // The last VoiceCreated carries the typed name and not the suggested one, so the rename
        // reached the save.
        assertEquals("Team updates", ((effects.last { it is VoiceCreated } as VoiceCreated).voice as CreatedVoice).voice.name)
    }
}
