/*
 * Drives the AI detector screens inside MainActivity: text is entered, pasted, or uploaded, Check
 * is pressed, and the result screen's Compose semantics tree is read. Two local processes serve
 * it: a BackendStandIn for detection and auth, and a Firestore server that the app reaches through
 * JVM HTTPS proxy properties set once per class. openDetector grants 500 words of credit, starts
 * the activity, opens the detector, and waits until the input view model reports that balance.
 * Helpers then find Compose nodes by their text and invoke their click or set-text actions
 * directly. Tests poll with waitFor instead of fixed sleeps, and stop resets the auth config,
 * Koin, and both processes.
 */
package ai.fenribex.grammargpt.feature.aidetector

import ai.fenribex.grammargpt.MainActivity
import ai.fenribex.grammargpt.R
import unnamed.CreditPool
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.feature.aidetector.input.AiDetectorInputFragment
import ai.fenribex.grammargpt.feature.aidetector.result.AiDetectorResultFragment
import ai.fenribex.grammargpt.core.ui.fileimport.FileImportControllerTest
import ai.fenribex.grammargpt.data.repository.FileParserRepositoryImplTest
import android.app.Activity
import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.graphics.Color
import java.io.File
import org.robolectric.Shadows.shadowOf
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
import org.junit.AfterClass
import org.junit.BeforeClass
import java.net.ServerSocket
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import standin.BackendStandIn
import standin.StandInProcess
import standin.served
import standin.waitFor
import unnamed.RemoteConfigs
import unnamed.AppContainer
import unnamed.putValue
import unnamed.sharePreference
import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey

/** From the app's route: a text entered, pasted, or read from an uploaded DOCX or PDF, checked; the result shows the stand-in's score and highlighted sentence, the header the credits left. */
@RunWith(RobolectricTestRunner::class)
class AiDetectorScreensTest {
    companion object {
        /**
         * Binding a ServerSocket to port 0 gets a free port from the OS, and use closes the socket
         * at once so the Firestore server can bind that same number.
         */
        private val port = ServerSocket(0).use { it.localPort }
        private lateinit var settings: Map<String, String>

        /** The app's own Firestore client (https://firestore.googleapis.com) reaches the stand-in through the JVM's proxy and trust store settings, set before the app starts. */
        @BeforeClass
        @JvmStatic
        fun routeFirestoreToTheStandIn() {
            // A short-lived server run reports its truststore path, and use closes that process
            // once the value has been read, before the per-test servers start on the same port.
            val trust = StandInProcess("stubs/firestore/server.py", "$port", "--proxy").use { it.value("truststore") }
            // The HTTPS proxy host and port route the Firestore client's traffic to the local
            // server, and the PKCS12 trust store lets TLS to it verify.
            settings = mapOf("https.proxyHost" to "127.0.0.1", "https.proxyPort" to "$port", "javax.net.ssl.trustStore" to trust,
                "javax.net.ssl.trustStorePassword" to "changeit", "javax.net.ssl.trustStoreType" to "PKCS12")
            settings.forEach(System::setProperty)
        }

        @AfterClass
        @JvmStatic
        fun clearSettings() = settings.keys.forEach { System.clearProperty(it) }
    }

    /**
     * JUnit builds a new instance for every test, so each test gets its own backend and Firestore
     * processes and therefore fresh state.
     */
    private val backend = BackendStandIn()
    private val firestore = StandInProcess("stubs/firestore/server.py", "$port", "--proxy")

    @After
    fun stop() {
        // Clearing the auth config and stopping Koin let the next test's MainActivity start Koin
        // and configure auth from scratch.
        RemoteConfigs.authServerConfig.served = ""
        stopKoin()
        firestore.close()
        backend.close()
    }

    /**
     * Collects the Text values of a node and all its descendants, depth first and in tree order.
     */
    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap(::texts)

    /**
     * Flattens the tree into one list, with each parent placed before its children.
     */
    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::nodes)

    private fun root(fragment: Fragment): SemanticsNode {
        // Searches the fragment's view hierarchy depth first for the first view that is a Compose
        // root; the !! fails the test if the fragment hosts no Compose content.
        fun find(v: View): ViewRootForTest? = v as? ViewRootForTest ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        // The unmerged tree keeps each Text on its own node, so texts(it) can match a button's
        // label exactly.
        return find(fragment.requireView())!!.semanticsOwner.unmergedRootSemanticsNode
    }

    /** The detector as the sidebar opens it, with 500 words of credit on the Firestore stand-in. */
    private fun openDetector(): Pair<MainActivity, NavHostFragment> {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Only what backend.client sets up is needed here, and its returned client is dropped.
        backend.client(app, "[]")
        // The detector's endpoint takes the auth-validator's token.
        RemoteConfigs.authServerConfig.served = """{"baseUrl":"${backend.baseUrl}/auth-validator/"}"""
        // Firebase is initialized once per process with test options, and later tests reuse the
        // existing app.
        if (FirebaseApp.getApps(app).isEmpty()) {
            FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setProjectId("grammar-test").setApplicationId("1:1:android:1").setApiKey("test").build())
        }
        // The app's credit pool, on the Firestore stand-in.
        val pool = GlobalContext.get().get<CreditPool>()
        // Grants 500 words for the detector feature under GPA.AID, with BackendStandIn.call
        // running the suspend grant from the test thread.
        BackendStandIn.call { pool.grant(Endpoint.AI_DETECTOR.featureValue, "GPA.AID", 500) }

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val host = main.supportFragmentManager.findFragmentById(R.id.main_container) as NavHostFragment
        // The rating prompt was seen before: Back leaves the result screen.
        AppContainer.sharePreference().putValue(SharedPreferenceKey.BOOL_IS_FIRST_TIME_SHOW_AI_DETECTOR_ENJOYING_DIALOG, false)
        // After navigating, the wait holds until the input view model has loaded the 500 balance,
        // so the later check for 482 starts from a known value.
        main.openAiDetector()
        waitFor { (host.childFragmentManager.primaryNavigationFragment as? AiDetectorInputFragment)?.viewModel2?.uiState?.value?.wordCredit == 500L }
        return main to host
    }

    private fun input(host: NavHostFragment) = host.childFragmentManager.primaryNavigationFragment as AiDetectorInputFragment

    /**
     * Finds the first clickable node whose own and descendant texts are exactly the label, then
     * calls its OnClick action directly; first throws if no such node exists.
     */
    private fun click(fragment: Fragment, label: String) =
        nodes(root(fragment)).first { SemanticsActions.OnClick in it.config && texts(it) == listOf(label) }.config[SemanticsActions.OnClick].action!!()

    /** Check on the input screen; the result screen shows a score and returns its shown texts. */
    private fun checkAndShowResult(host: NavHostFragment): List<AnnotatedString> {
        click(input(host), "Check")
        waitFor { host.childFragmentManager.primaryNavigationFragment is AiDetectorResultFragment }
        val result = host.childFragmentManager.primaryNavigationFragment as AiDetectorResultFragment
        // The wait skips a heading that ends in (0), so it passes only once a non-zero figure is
        // shown.
        waitFor { texts(root(result)).any { it.startsWith("Likely AI content (") && !it.endsWith("(0)") } }
        // Returns every Text value in the result tree as an AnnotatedString, keeping the span
        // styles so callers can find highlighted ranges.
        return nodes(root(result)).flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }
    }

    @Test
    fun enteredTextIsCheckedAndTheResultShowsTheScore() {
        val (_, host) = openDetector()
        val text = "Moreover, it is crucial to delve into this robust topic. I ate soup at noon with my sister."
        // Finds the first node offering SetText and sets the text through its semantics action, as
        // a user would by typing.
        val field = nodes(root(input(host))).first { SemanticsActions.SetText in it.config }
        field.config[SemanticsActions.SetText].action!!(AnnotatedString(text))
        // 18 words: 10 in the first sentence and 8 in the second.
        waitFor { input(host).viewModel2.uiState.value.wordCount == 18 }

        val shown = checkAndShowResult(host).map { it.text }
        // The first sentence must appear as a whole text item on the result screen, and the list
        // of shown texts serves as the failure message.
        assertTrue(shown.toString(), "Moreover, it is crucial to delve into this robust topic." in shown)
    }

    @Test
    fun pastedTextShowsItsHighlightedSentenceAndTheHeaderTheCreditsLeft() {
        val (main, host) = openDetector()
        // Nothing entered: Check is not offered.
        assertTrue(SemanticsProperties.Disabled in nodes(root(input(host))).first { SemanticsActions.OnClick in it.config && texts(it) == listOf("Check") }.config)
        val sentence = "Moreover, it is crucial to delve into this robust topic."
        (main.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("", "$sentence I ate soup at noon with my sister."))
        click(input(host), "Paste")
        // Check sends the text the field shows, so the paste must be counted and composed into the field before it.
        waitFor {
            input(host).viewModel2.uiState.value.wordCount == 18 &&
                nodes(root(input(host))).first { SemanticsActions.SetText in it.config }.config.getOrNull(SemanticsProperties.EditableText)?.text == input(host).viewModel2.uiState.value.text
        }

        // A span counts as highlighted when its background is anything other than
        // Color.Unspecified, and each such span's range is cut from its text.
        val highlighted = checkAndShowResult(host).flatMap { shown -> shown.spanStyles.filter { it.item.background != Color.Unspecified }.map { shown.text.substring(it.start, it.end) } }
        assertTrue(highlighted.toString(), sentence in highlighted)

        // Back on the input, the header's credit is 18 words less.
        main.onBackPressedDispatcher.onBackPressed()
        // 500 words granted minus the 18 words checked leaves 482, shown as plain text in the
        // header's tvGetWords view.
        waitFor { (host.childFragmentManager.primaryNavigationFragment as? AiDetectorInputFragment)?.binding?.headerView?.binding?.tvGetWords?.text?.toString() == "482" }
    }

    @Test
    fun aCheckOfflineSaysToCheckTheConnectionAndStaysOnTheInput() {
        val (main, host) = openDetector()
        val field = nodes(root(input(host))).first { SemanticsActions.SetText in it.config }
        field.config[SemanticsActions.SetText].action!!(AnnotatedString("I ate soup at noon with my sister."))
        // 8 words, from the second sentence alone.
        waitFor { input(host).viewModel2.uiState.value.wordCount == 8 }
        // Offline: the server can't be reached.
        backend.close()

        click(input(host), "Check")
        // The toast is compared with the app's check_connection_try_again string rather than with
        // a literal.
        waitFor { ShadowToast.getTextOfLatestToast() == main.getString(R.string.check_connection_try_again) }
        assertTrue(host.childFragmentManager.primaryNavigationFragment is AiDetectorInputFragment)
        // The balance stays at 500, because a failed check charges nothing.
        assertTrue(input(host).viewModel2.uiState.value.wordCredit == 500L)
    }

    @Test
    fun uploadedDocxAndPdfAreChecked() {
        val (main, host) = openDetector()
        Robolectric.setupContentProvider(FileImportControllerTest.PickedFiles::class.java, "test.picked")
        val sentence = "Moreover, it is crucial to delve into this robust topic."
        // The DOCX and PDF bytes, both holding the same sentence, come from helpers in other test
        // classes.
        val docx = FileParserRepositoryImplTest.docx("<w:document><w:body><w:p><w:r><w:t>$sentence I ate soup.</w:t></w:r></w:p></w:body></w:document>")
        val pdf = FileParserRepositoryImplTest.pdf("Essay", "$sentence I ate soup.")
        for ((name, bytes) in listOf("essay.docx" to docx, "essay.pdf" to pdf)) {
            // The first pass leaves the result screen showing, so before the PDF, Back returns to
            // the input screen.
            if (name == "essay.pdf") {
                main.onBackPressedDispatcher.onBackPressed()
                waitFor { host.childFragmentManager.primaryNavigationFragment is AiDetectorInputFragment }
            }
            // Writes the file bytes into the activity's cache directory under the name that the
            // content URI below uses.
            File(main.cacheDir, name).writeBytes(bytes)
            click(input(host), "Upload")
            // Upload starts a picker with startActivityForResult, and the wait polls until that
            // request is recorded.
            waitFor { shadowOf(main).peekNextStartedActivityForResult() != null }
            val request = shadowOf(main).nextStartedActivityForResult
            // Answers the picker with RESULT_OK and the document URI, as a user's pick would.
            shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://test.picked/document/$name")))
            // The parsed file text replaces the input, so finding the sentence in the view model's
            // state shows that parsing has finished.
            waitFor { input(host).viewModel2.uiState.value.text.contains(sentence) }

            val shown = checkAndShowResult(host).map { it.text }
            assertTrue(shown.toString(), shown.any { sentence in it })
        }
    }
}
