/*
 * Drives the V1 grammar screen in a bare FragmentActivity with Choreographer frames paused, so
 * stepFramesUntil advances the UI frame by frame until a condition holds. Each test gets its own
 * BackendStandIn and its own remote config values, and tearDown resets them before it closes the
 * database and stops Koin. The check fills the ResultView's corrected text. A humanizer chip then
 * opens a dialog whose text comes from the backend, and Apply copies that text into the input.
 */
package ai.fenribex.grammargpt.feature.grammar

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.database.GrammarRoomDatabase
import ai.fenribex.grammargpt.core.ui.view.ResultView
import ai.fenribex.grammargpt.databinding.FragmentCheckGrammarV2Binding
import ai.fenribex.grammargpt.feature.grammar.view.CustomHumanizerCrossHorizontalView
import ai.fenribex.grammargpt.models.DailyFreeUsageHelper
import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import co.solvaza.library.managers.BaseSharePreference
import java.time.Duration
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import standin.served
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import standin.BackendStandIn
import standin.clickInDialog
import standin.dialogNodes
import standin.resumeComposeMainDispatcher
import standin.stepFramesUntil
import standin.texts
import unnamed.ClickGuard
import unnamed.RemoteConfigs

/** The grammar screen (V1) humanizes its result: a preset suggestion opens the humanizer's result sheet with the stand-in's text, Apply puts it in the input. */
@RunWith(RobolectricTestRunner::class)
class GrammarHumanizerSheetTest {
    private val backend = BackendStandIn()

    @Before
    fun pauseFrames() {
        // The Compose main dispatcher is resumed first; the frames stay paused for the whole test,
        // and only stepFramesUntil advances them.
        resumeComposeMainDispatcher()
        ShadowChoreographer.setPaused(true)
    }

    @After
    fun tearDown() {
        // Each value set in the test is reset here, so a later test reads neither this auth server
        // address nor an enabled humanizer.
        RemoteConfigs.authServerConfig.served = ""
        ShadowChoreographer.setPaused(false)
        RemoteConfigs.isHumanizerEnabled.served = "false"
        GlobalContext.get().get<GrammarRoomDatabase>().close()
        ClickGuard.lastClickTime = 0L
        // stopKoin comes after the database close, because that close reads the database from
        // Koin's context.
        stopKoin()
        backend.close()
    }

    @Test
    fun presetSuggestionHumanizesTheCorrectedTextAndApplyPutsItInTheInput() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        backend.client(
            app,
            """[{"name":"grammar","endpointName":"v3/grammars/check","model":"gpt-4.1-nano","version":3,"character_limit":4000,"prompt":"Check the grammar of the text and answer in JSON."}]""",
        )
        // The humanizer's voices take the auth-validator's token.
        RemoteConfigs.authServerConfig.served = """{"baseUrl":"${backend.baseUrl}/auth-validator/"}"""
        // As remote config serves it once the app's config has loaded; a new user's free tries.
        RemoteConfigs.isHumanizerEnabled.served = "true"
        DailyFreeUsageHelper.resetAndAddFreeReward(GlobalContext.get().get<BaseSharePreference>(), System.currentTimeMillis(), 3)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // There is no KEY_INPUT here; the text is typed into the ResultView's input below, and
        // key_version "V1" picks the layout that holds resultView.
        val screen = GrammarCheckFragment().apply { arguments = Bundle().apply { putString("key_version", "V1") } }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        val result = screen.requireView().findViewById<ResultView>(R.id.resultView)
        result.inputView.setText("She have to utilize numerous tools.")
        // Moves the clock one second so the action button's double-tap guard accepts the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        (screen.binding as FragmentCheckGrammarV2Binding).actionView.findViewById<android.view.View>(R.id.btnAction).performClick()
        stepFramesUntil { result.resultContent == "She has to utilize numerous tools." }

        val chips = screen.requireView().findViewById<CustomHumanizerCrossHorizontalView>(R.id.humanizerCrossHorizontalView)
        // first takes the first humanizer item whose text contains "Academic"; if there is none,
        // first throws and the test fails.
        chips.binding.linearLayoutHumanizeItems.children.first { "Academic" in (it as TextView).text }.performClick()
        // Frames are stepped until a dialog node holds the humanized sentence as its only text.
        stepFramesUntil { dialogNodes().any { it.texts() == listOf("She has to use many tools.") } }
        clickInDialog("Apply")
        stepFramesUntil { result.inputView.text.toString() == "She has to use many tools." }
    }
}
