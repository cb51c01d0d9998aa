package ai.fenribex.grammargpt.feature.humanizer

import ai.fenribex.grammargpt.MainActivity
import ai.fenribex.grammargpt.R
import android.app.Application
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import standin.BackendStandIn
import standin.clickInDialog
import standin.dialogNodes
import standin.resumeComposeMainDispatcher
import standin.stepFramesUntil
import standin.texts
import unnamed.ApiClientProvider

/** The humanizer opened as the sidebar opens it: a text typed, Humanize, a preset voice, the stand-in's text applied to the input. */
@RunWith(RobolectricTestRunner::class)
class HumanizerFragmentTest {
    private val backend = BackendStandIn()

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

    private fun nodes(fragment: HumanizerFragment): List<SemanticsNode> {
        fun find(v: View): ViewRootForTest? = v as? ViewRootForTest ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap(::all)
        return all(find(fragment.requireView())!!.semanticsOwner.unmergedRootSemanticsNode)
    }

    private fun input(fragment: HumanizerFragment) =
        nodes(fragment).firstNotNullOfOrNull { it.config.getOrNull(SemanticsProperties.EditableText)?.text }

    @Test
    fun typedTextIsHumanizedInAPresetVoiceAndApplied() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val client = backend.client(app, "[]")
        loadKoinModules(module { single<ApiClientProvider> { client } })
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val host = main.supportFragmentManager.findFragmentById(R.id.main_container) as NavHostFragment
        main.openHumanizer()
        stepFramesUntil { host.childFragmentManager.primaryNavigationFragment is HumanizerFragment }
        val screen = host.childFragmentManager.primaryNavigationFragment as HumanizerFragment
        stepFramesUntil { input(screen) != null }

        nodes(screen).first { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!(AnnotatedString("We will utilize numerous tools."))
        stepFramesUntil { input(screen) == "We will utilize numerous tools." }
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap(::all)
        nodes(screen).first { SemanticsActions.OnClick in it.config && all(it).flatMap { n -> n.texts() } == listOf("Humanize") }
            .config[SemanticsActions.OnClick].action!!()

        stepFramesUntil { dialogNodes().any { it.texts() == listOf("Academic") } }
        clickInDialog("Academic")
        stepFramesUntil { dialogNodes().any { it.texts() == listOf("We will use many tools.") } }
        clickInDialog("Apply")
        stepFramesUntil { input(screen) == "We will use many tools." }
    }
}
