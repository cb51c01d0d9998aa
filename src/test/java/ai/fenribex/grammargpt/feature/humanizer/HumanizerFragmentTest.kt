package ai.fenribex.grammargpt.feature.humanizer

import ai.fenribex.grammargpt.MainActivity
import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.feature.directstore.directstorehumanizer.DirectStoreCreateVoice10Activity
import ai.fenribex.grammargpt.feature.humanizer.choose_voice.ChooseVoiceViewModel
import ai.fenribex.grammargpt.feature.humanizer.create_voice.CreateVoiceViewModel
import android.app.Application
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.fragment.DialogFragmentNavigator
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import ai.fenribex.grammargpt.models.DailyFreeUsageHelper
import co.solvaza.library.managers.BaseSharePreference
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import standin.BackendStandIn
import standin.served
import standin.clickInDialog
import standin.composeNodes
import standin.dialogNodes
import standin.resumeComposeMainDispatcher
import standin.stepFramesUntil
import standin.texts
import unnamed.PremiumState
import unnamed.RemoteConfigs

/** The humanizer opened as the sidebar opens it: a text typed, Humanize, two preset voices (named by title) giving two texts, one applied (an empty input first shows the hint); a voice created, renamed and used; the create-voice sheet's empty Analyze; a free user's Analyze opening the voice-creation paywall; the graph's screens. */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp-xxhdpi")
class HumanizerFragmentTest {
    private val backend = BackendStandIn()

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

    private fun nodes(fragment: HumanizerFragment): List<SemanticsNode> = composeNodes(fragment.requireView())

    private fun input(fragment: HumanizerFragment) =
        nodes(fragment).firstNotNullOfOrNull { it.config.getOrNull(SemanticsProperties.EditableText)?.text }

    /** The humanizer from the sidebar's route, a text typed and Humanize tapped: the voice sheet shows. */
    private fun humanizeTypedText(): HumanizerFragment {
        val app = ApplicationProvider.getApplicationContext<Application>()
        backend.client(app, "[]")
        // The humanizer's voices take the auth-validator's token.
        RemoteConfigs.authServerConfig.served = """{"baseUrl":"${backend.baseUrl}/auth-validator/"}"""
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val host = main.supportFragmentManager.findFragmentById(R.id.main_container) as NavHostFragment
        main.openHumanizer()
        stepFramesUntil { host.childFragmentManager.primaryNavigationFragment is HumanizerFragment }
        val screen = host.childFragmentManager.primaryNavigationFragment as HumanizerFragment
        stepFramesUntil { input(screen) != null }

        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap(::all)
        fun humanize() = nodes(screen).first { SemanticsActions.OnClick in it.config && all(it).flatMap { n -> n.texts() } == listOf("Humanize") }
            .config[SemanticsActions.OnClick].action!!()
        // With no text, Humanize shows the empty-input hint instead of the voice sheet.
        humanize()
        stepFramesUntil { nodes(screen).any { it.texts() == listOf(screen.getString(R.string.humanizer_empty_hint)) } }
        assertTrue(dialogNodes().isEmpty())

        nodes(screen).first { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!(AnnotatedString("We will utilize numerous tools."))
        stepFramesUntil { input(screen) == "We will utilize numerous tools." }
        humanize()
        stepFramesUntil { dialogNodes().any { it.texts() == listOf("Academic") } }
        return screen
    }

    @Test
    fun typedTextIsHumanizedInTwoPresetVoicesAndApplied() {
        val screen = humanizeTypedText()
        // The day's tries, stored (the app writes them off the main thread) before a voice spends one of them.
        val pref = GlobalContext.get().get<BaseSharePreference>()
        DailyFreeUsageHelper.resetAndAddFreeReward(pref, System.currentTimeMillis(), 3)
        stepFramesUntil { DailyFreeUsageHelper.getFreeUsage(pref) == 3 }
        clickInDialog("Academic")
        stepFramesUntil { dialogNodes().any { it.texts() == listOf("We will use many tools.") } }
        // The result sheet names the voices by their titles; another voice gives another text.
        assertTrue(dialogNodes().none { it.texts() == listOf("ACADEMIC") || it.texts() == listOf("DAILY_SOCIAL") })
        // Another voice takes one of the day's free tries.
        clickInDialog("Daily social")
        stepFramesUntil { dialogNodes().any { it.texts() == listOf("We will use many tools!") } }
        clickInDialog("Apply")
        stepFramesUntil { input(screen) == "We will use many tools!" }
    }

    @Test
    fun theResultActionLeadsToTheHumanizerAndEveryScreenOfTheGraphIsAClassOfTheApp() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val graph = (main.supportFragmentManager.findFragmentById(R.id.main_container) as NavHostFragment).navController.graph
        fun all(node: NavDestination): List<NavDestination> = listOf(node) + ((node as? NavGraph)?.flatMap(::all) ?: emptyList())
        val screens = all(graph).mapNotNull { (it as? FragmentNavigator.Destination)?.className ?: (it as? DialogFragmentNavigator.Destination)?.className }
        assertTrue(screens.size > 20)
        screens.forEach { Class.forName(it) }
        assertEquals(R.id.humanizerFragment, all(graph).single { it.id == R.id.humanizerFragment }.getAction(R.id.action_humanizer_to_result)!!.destinationId)
    }

    @Test
    fun aFreeUsersAnalyzeOpensTheVoiceCreationPaywall() {
        openCreateVoice(humanizeTypedText())
        dialogNodes().first { it.config.getOrNull(SemanticsProperties.EditableText)?.text == "" }.config[SemanticsActions.SetText]
            .action!!(AnnotatedString("friendly short sentences with plain words and a warm tone for my weekly team updates"))
        clickInDialog("Analyze voice")
        // The showcase's steps run, then the store screen of the voice-creation source starts.
        val app = ApplicationProvider.getApplicationContext<Application>()
        var opened = false
        stepFramesUntil {
            opened = opened || generateSequence { shadowOf(app).nextStartedActivity }.any { it.component?.className == DirectStoreCreateVoice10Activity::class.java.name }
            opened
        }
    }

    /** From the voice sheet (once its first page of custom voices has come back), Create opens the create-voice sheet. */
    private fun openCreateVoice(screen: HumanizerFragment) {
        val chooser = screen.viewModelStore.keys().firstNotNullOf { screen.viewModelStore[it] as? ChooseVoiceViewModel }
        stepFramesUntil { !chooser.uiState.value.isLoading }
        // The create entry ends the voice list: scrolled into the composed items first.
        dialogNodes().first { SemanticsActions.ScrollBy in it.config }.config[SemanticsActions.ScrollBy].action!!(0f, 100_000f)
        stepFramesUntil { dialogNodes().any { it.texts() == listOf("Create a voice") } }
        clickInDialog("Create a voice")
        stepFramesUntil { dialogNodes().any { it.texts() == listOf("Analyze voice") } }
    }

    @Test
    fun createVoiceSheetOpensFromTheVoiceSheetAndAnEmptyAnalyzeAsksForInput() {
        openCreateVoice(humanizeTypedText())
        clickInDialog("Analyze voice")
        stepFramesUntil { dialogNodes().any { it.texts() == listOf("Add a description or a writing sample") } }
    }

    @Test
    fun aVoiceCreatedAndRenamedHumanizesTheText() {
        val screen = humanizeTypedText()
        openCreateVoice(screen)
        // A custom voice is analysed and saved for a premium user: what the screen sends on resume, for a user the test makes premium.
        screen.viewModelStore.keys().firstNotNullOf { screen.viewModelStore[it] as? CreateVoiceViewModel }.onAction(PremiumState(true))
        fun field(text: String) = dialogNodes().first { it.config.getOrNull(SemanticsProperties.EditableText)?.text == text }.config[SemanticsActions.SetText].action!!
        field("")(AnnotatedString("friendly short sentences with plain words and a warm tone for my weekly team updates"))
        clickInDialog("Analyze voice")
        stepFramesUntil { dialogNodes().any { it.config.getOrNull(SemanticsProperties.EditableText)?.text == "Friendly Short" } }
        field("Friendly Short")(AnnotatedString("Team updates"))
        stepFramesUntil { dialogNodes().any { it.config.getOrNull(SemanticsProperties.EditableText)?.text == "Team updates" } }
        clickInDialog("Save and humanize with this voice")
        stepFramesUntil { dialogNodes().any { it.texts() == listOf("We will use many tools.") } }
        clickInDialog("Apply")
        stepFramesUntil { input(screen) == "We will use many tools." }
    }
}
