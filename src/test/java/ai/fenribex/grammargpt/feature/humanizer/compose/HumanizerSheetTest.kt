package ai.fenribex.grammargpt.feature.humanizer.compose

import ai.fenribex.grammargpt.feature.humanizer.HumanizerViewModel
import android.app.Application
import androidx.activity.ComponentActivity
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Before
import org.robolectric.shadows.ShadowChoreographer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.BackendStandIn
import standin.served
import standin.clickInDialog
import standin.dialogNodes
import standin.resumeComposeMainDispatcher
import standin.stepFramesUntil
import standin.texts
import unnamed.HumanizerSheetState
import unnamed.InputTextChanged
import unnamed.NoSheet
import unnamed.RemoteConfigs

/** The humanizer's sheet as its screen shows it: a preset voice picked, the stand-in's text shown and applied to the input. */
@RunWith(RobolectricTestRunner::class)
class HumanizerSheetTest {
    private val backend = BackendStandIn()

    /** The sheet's open animation runs on frames: the choreographer steps only as the test moves the clock (Compose's dispatcher freed of an earlier class's dropped post). */
    @Before
    fun pauseFrames() {
        resumeComposeMainDispatcher()
        ShadowChoreographer.setPaused(true)
    }

    @After
    fun stop() {
        RemoteConfigs.authServerConfig.served = ""
        ShadowChoreographer.setPaused(false)
        stopKoin()
        backend.close()
    }

    /** The humanizer's state and its sheet, composed as its screen does, on the backend stand-in. */
    private fun openVoiceSheet(): HumanizerViewModel {
        val app = ApplicationProvider.getApplicationContext<Application>()
        backend.client(app, "[]")
        // The humanizer's voices take the auth-validator's token.
        RemoteConfigs.authServerConfig.served = """{"baseUrl":"${backend.baseUrl}/auth-validator/"}"""
        val screen = HumanizerViewModel()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val view = ComposeView(activity)
        activity.setContentView(view)
        view.setContent {
            val state by screen.uiState.collectAsState()
            HumanizerSheet(
                HumanizerSheetState(
                    state.activeSheet, state.resultInputText, state.resultInitialVoice, state.resultSessionKey,
                    state.pendingResultVoiceSwitch, state.pendingCreateVoiceDraftRestore,
                ),
                screen::onAction,
            )
        }
        screen.onAction(InputTextChanged("We will utilize numerous tools."))
        // What the screen does on StartHumanize: the voice sheet opens.
        screen.hideSheet()
        stepFramesUntil { dialogNodes().any { it.texts() == listOf("Academic") } }
        return screen
    }

    @Test
    fun presetVoicePickedHumanizesAndApplies() {
        val screen = openVoiceSheet()
        clickInDialog("Academic")
        stepFramesUntil { dialogNodes().any { it.texts() == listOf("We will use many tools.") } }
        clickInDialog("Apply")
        stepFramesUntil { screen.uiState.value.activeSheet == NoSheet }
        assertEquals("We will use many tools.", screen.uiState.value.inputText)
    }

    @Test
    fun failedFirstResultShowsTheErrorAndCancelClosesTheSheet() {
        val screen = openVoiceSheet()
        backend.close()
        clickInDialog("Academic")
        stepFramesUntil { dialogNodes().any { it.texts() == listOf("Something went wrong") } }
        clickInDialog("Cancel")
        stepFramesUntil { screen.uiState.value.activeSheet == NoSheet }
        assertEquals("We will utilize numerous tools.", screen.uiState.value.inputText)
    }
}
