package ai.fenribex.grammargpt.feature.humanizer.compose

import ai.fenribex.grammargpt.feature.humanizer.HumanizerViewModel
import android.app.Application
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import android.os.Looper
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import standin.BackendStandIn
import standin.resumeComposeMainDispatcher
import unnamed.ApiClientProvider
import unnamed.HumanizerSheetState
import unnamed.InputTextChanged
import unnamed.NoSheet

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
        ShadowChoreographer.setPaused(false)
        stopKoin()
        backend.close()
    }

    /** Moves the clock a frame at a time (background replies post to the main looper) until [check] holds. */
    private fun until(check: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!check() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            Thread.sleep(5)
        }
        assertTrue(check())
    }

    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::nodes)

    private fun texts(node: SemanticsNode): List<String> = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    /** The sheet's own windows (the dialogs showing), their semantics nodes. */
    private fun sheetNodes(): List<SemanticsNode> {
        fun find(v: View): ViewRootForTest? = v as? ViewRootForTest ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return ShadowDialog.getShownDialogs().filter { it.isShowing }.mapNotNull { it.window?.decorView?.let(::find) }
            .flatMap { nodes(it.semanticsOwner.unmergedRootSemanticsNode) }
    }

    private fun click(text: String) = sheetNodes().first { nodes(it).flatMap(::texts) == listOf(text) && SemanticsActions.OnClick in it.config }
        .config[SemanticsActions.OnClick].action!!()

    /** The humanizer's state and its sheet, composed as its screen does, on the backend stand-in. */
    private fun openVoiceSheet(): HumanizerViewModel {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val client = backend.client(app, "[]")
        loadKoinModules(module { single<ApiClientProvider> { client } })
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
        until { sheetNodes().any { texts(it) == listOf("Academic") } }
        return screen
    }

    @Test
    fun presetVoicePickedHumanizesAndApplies() {
        val screen = openVoiceSheet()
        click("Academic")
        until { sheetNodes().any { texts(it) == listOf("We will use many tools.") } }
        click("Apply")
        until { screen.uiState.value.activeSheet == NoSheet }
        assertEquals("We will use many tools.", screen.uiState.value.inputText)
    }

    @Test
    fun failedFirstResultShowsTheErrorAndCancelClosesTheSheet() {
        val screen = openVoiceSheet()
        backend.close()
        click("Academic")
        until { sheetNodes().any { texts(it) == listOf("Something went wrong") } }
        click("Cancel")
        until { screen.uiState.value.activeSheet == NoSheet }
        assertEquals("We will utilize numerous tools.", screen.uiState.value.inputText)
    }
}
