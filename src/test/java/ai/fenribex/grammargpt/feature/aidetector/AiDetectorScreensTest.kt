package ai.fenribex.grammargpt.feature.aidetector

import ai.fenribex.grammargpt.MainActivity
import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.consumable.store.FirestoreCreditPool
import unnamed.CreditPool
import ai.fenribex.grammargpt.core.firebase.firestore.FirestoreRestClient
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.feature.aidetector.input.AiDetectorInputFragment
import ai.fenribex.grammargpt.feature.aidetector.result.AiDetectorResultFragment
import android.app.Application
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.BackendStandIn
import standin.StandInProcess
import standin.waitFor
import unnamed.ApiClientProvider

/** From the app's route: text entered on the detector's input screen, Check, and the result screen shows the stand-in's score. */
@RunWith(RobolectricTestRunner::class)
class AiDetectorScreensTest {
    private val backend = BackendStandIn()
    private val firestore = StandInProcess("stubs/firestore/server.py", "0")

    @After
    fun stop() {
        stopKoin()
        firestore.close()
        backend.close()
    }

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap(::texts)

    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::nodes)

    private fun root(fragment: Fragment): SemanticsNode {
        fun find(v: View): ViewRootForTest? = v as? ViewRootForTest ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return find(fragment.requireView())!!.semanticsOwner.unmergedRootSemanticsNode
    }

    @Test
    fun enteredTextIsCheckedAndTheResultShowsTheScore() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val client = backend.client(app, "[]")
        if (FirebaseApp.getApps(app).isEmpty()) {
            FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setProjectId("grammar-test").setApplicationId("1:1:android:1").setApiKey("test").build())
        }
        // The app's credit pool, on the Firestore stand-in: built anew, since the app's start may have made one already.
        val koin = GlobalContext.get()
        val pool = FirestoreCreditPool(FirestoreRestClient(koin.get(), koin.get(), "http://127.0.0.1:${firestore.port}"), koin.get())
        loadKoinModules(module {
            single<ApiClientProvider> { client }
            single { pool }
            single<CreditPool> { pool }
        })
        BackendStandIn.call { pool.grant(Endpoint.AI_DETECTOR.featureValue, "GPA.AID", 500) }

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val host = main.supportFragmentManager.findFragmentById(R.id.main_container) as NavHostFragment
        main.openAiDetector()
        waitFor { host.childFragmentManager.primaryNavigationFragment is AiDetectorInputFragment }
        val input = host.childFragmentManager.primaryNavigationFragment as AiDetectorInputFragment
        waitFor { input.viewModel2.uiState.value.wordCredit == 500L }

        val text = "Moreover, it is crucial to delve into this robust topic. I ate soup at noon with my sister."
        val field = nodes(root(input)).first { SemanticsActions.SetText in it.config }
        field.config[SemanticsActions.SetText].action!!(AnnotatedString(text))
        waitFor { input.viewModel2.uiState.value.wordCount == 18 }
        val check = nodes(root(input)).first { SemanticsActions.OnClick in it.config && texts(it) == listOf("Check") }
        check.config[SemanticsActions.OnClick].action!!()

        waitFor { host.childFragmentManager.primaryNavigationFragment is AiDetectorResultFragment }
        val result = host.childFragmentManager.primaryNavigationFragment as AiDetectorResultFragment
        waitFor { texts(root(result)).any { it.startsWith("Likely AI content (") && !it.endsWith("(0)") } }
        val shown = texts(root(result))
        assertTrue(shown.toString(), "Moreover, it is crucial to delve into this robust topic." in shown)
    }
}
