/*
 * Tests the AI detector input view model with real collaborators: detection goes through
 * AiDetectorRepositoryImpl against a BackendStandIn, credits sit in a FirestoreCreditPool backed
 * by a Firestore server process, and spend history lives in an in-memory Room database.
 * newViewModel wires these together for one test and waits until the credit balance has loaded.
 * The tests then send TextChanged and CheckClicked actions and poll the state flows with
 * waitUntil, which pumps the main looper between checks. One test passes the loaded result on to
 * AiDetectorResultViewModel; the other closes the backend first and confirms nothing is charged.
 */
package ai.fenribex.grammargpt.feature.aidetector.input

import ai.fenribex.grammargpt.core.consumable.store.FirestoreCreditPool
import ai.fenribex.grammargpt.core.database.GrammarRoomDatabase
import ai.fenribex.grammargpt.core.firebase.auth.FirebaseAnonymousAuthProvider
import ai.fenribex.grammargpt.core.firebase.firestore.FirestoreRestClient
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.data.dto.aidetector.AiDetectionResultDto
import ai.fenribex.grammargpt.data.repository.AiDetectorRepositoryImpl
import ai.fenribex.grammargpt.data.repository.FileParserRepositoryImpl
import ai.fenribex.grammargpt.data.repository.UserMediaRepository
import ai.fenribex.grammargpt.domain.model.credit.CreditTransactionType
import ai.fenribex.grammargpt.domain.usecase.file.ConvertDocToHtmlUseCase
import ai.fenribex.grammargpt.feature.aidetector.result.AiDetectorResultViewModel
import android.app.Application
import android.os.Looper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.BackendStandIn
import unnamed.AiDetectorFileUploader
import unnamed.CheckClicked
import unnamed.NetworkChecker
import unnamed.CreditTransactionRepository
import unnamed.DetectAiUseCase
import unnamed.DeviceIdProvider
import unnamed.EssayLoaded
import unnamed.LastCheckRequest
import unnamed.ObserveCreditHistoryUseCase
import unnamed.RecordSpendUseCase
import unnamed.SessionManager
import unnamed.TextChanged

/** A pasted text checked on the input screen's view model, shown by the result's: detection on the backend stand-in, credits on the Firestore stand-in. */
@RunWith(RobolectricTestRunner::class)
class AiDetectorInputViewModelTest {
    private lateinit var firestore: Process
    private lateinit var backend: BackendStandIn
    private lateinit var db: GrammarRoomDatabase
    /**
     * The feature key under which credits are granted and read throughout.
     */
    private val feature = Endpoint.AI_DETECTOR.featureValue

    @Before
    fun startStandIns() {
        backend = BackendStandIn()
        // The server gets port 0 and prints the port it took, which newViewModel reads later;
        // stderr is merged into the same stream.
        firestore = ProcessBuilder("python3", "stubs/firestore/server.py", "0").redirectErrorStream(true).start()
    }

    @After
    fun stop() {
        firestore.destroy()
        backend.close()
        // db is assigned only inside newViewModel, so this close requires every test to have
        // called it.
        db.close()
    }

    /**
     * Polls every 20 ms for up to 20 000 ms, running queued main-looper tasks each round, and
     * fails the test as timed out once the deadline passes.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun newViewModel(credits: Long): Pair<AiDetectorInputViewModel, FirestoreCreditPool> {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val client = backend.client(app, "[]")
        if (FirebaseApp.getApps(app).isEmpty()) {
            FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setProjectId("grammar-test").setApplicationId("1:1:android:1").setApiKey("test").build())
        }
        // Blocks on the server's next output line and keeps the text after "listening on", so it
        // must run only once per server process, before anything else reads the stream.
        val port = firestore.inputStream.bufferedReader().readLine().substringAfter("listening on ").trim()
        val auth = FirebaseAuth.getInstance()
        val device = object : DeviceIdProvider {
            override suspend fun getDeviceId() = "DEVICE-AID"
        }
        val pool = FirestoreCreditPool(FirestoreRestClient(auth, FirebaseAnonymousAuthProvider(auth), "http://127.0.0.1:$port"), device)
        // Grants only when the amount is positive; both tests pass 500.
        if (credits > 0) BackendStandIn.call { pool.grant(feature, "GPA.AID", credits) }
        db = Room.inMemoryDatabaseBuilder(app, GrammarRoomDatabase::class.java).allowMainThreadQueries().build()
        val history = CreditTransactionRepository(db)
        // Any upload fails the test, because every text here is typed rather than picked from a
        // file.
        val noUploads = object : UserMediaRepository {
            override suspend fun upload(file: unnamed.StreamAttachment) = throw AssertionError("a pasted text uploads nothing")
        }
        val vm = AiDetectorInputViewModel(
            pool, ObserveCreditHistoryUseCase(history), RecordSpendUseCase(history),
            DetectAiUseCase(AiDetectorRepositoryImpl(client, NetworkChecker(app), SessionManager())),
            AiDetectorFileUploader(app, noUploads), ConvertDocToHtmlUseCase(FileParserRepositoryImpl(emptyList())),
        )
        // Waits until the credit load has left the Loading state, whether it succeeded or failed.
        waitUntil { vm.uiState.value.creditLoadState != CreditLoadState.Loading }
        return vm to pool
    }

    @Test
    fun pastedTextIsScoredChargedAndShownOnTheResult() {
        val (vm, pool) = newViewModel(credits = 500)
        val text = "Moreover, it is crucial to delve into this robust topic. I ate soup at noon with my sister."
        vm.onAction(TextChanged(text))
        // 18 words: 10 in the first sentence and 8 in the second.
        waitUntil { vm.uiState.value.wordCount == 18 }
        vm.onAction(CheckClicked)
        // Waits for both the loaded result and at least one history item, since the spend record
        // arrives through its own flow.
        waitUntil { vm.creditFlow.value is EssayLoaded && vm.optionsState.value.items.isNotEmpty() }

        val loaded = vm.creditFlow.value as EssayLoaded
        assertTrue((loaded.payload as AiDetectionResultDto).aiScore!! > 0.0)
        // 500 granted minus the 18 words checked leaves 482.
        assertEquals(482L, pool.balanceFlow(feature).value)
        val spend = vm.optionsState.value.items.single()
        // Exactly one transaction is expected, a SPEND of 18 matching the word count.
        assertEquals(CreditTransactionType.SPEND to 18L, spend.type to spend.starAmount)

        // The result screen takes the loaded check, as AiDetectorResultFragment hands it over.
        val result = AiDetectorResultViewModel()
        // loaded.flag == true turns a null flag into false before it is passed along.
        result.loadResult(loaded.payload, loaded.count, loaded.flag == true, true, loaded.essay, loaded.formatSpans)
        val state = result.uiState.value
        // Only the first sentence is marked as AI, so the chunks come out as AI followed by not
        // AI.
        assertEquals(listOf("Moreover, it is crucial to delve into this robust topic."), state.aiSentences.map { it.text })
        assertTrue(state.percent > 0 && !state.isPreview)
        assertEquals(listOf(true, false), state.chunks.map { it.isAi })
    }

    @Test
    fun aFailedCheckChargesNothingAndCanBeRetried() {
        val (vm, pool) = newViewModel(credits = 500)
        vm.onAction(TextChanged("Moreover, it is crucial."))
        // 4 words: Moreover, it, is, crucial.
        waitUntil { vm.uiState.value.wordCount == 4 }
        // Closing the backend before CheckClicked makes the detection request fail.
        backend.close()
        vm.onAction(CheckClicked)
        // LastCheckRequest keeps the text for a retry, and waiting for processingJob to stop means
        // the state is read only after the failed check has finished.
        waitUntil { vm.creditFlow.value is LastCheckRequest && vm.processingJob?.isActive != true }
        assertEquals("Moreover, it is crucial.", (vm.creditFlow.value as LastCheckRequest).text)
        // An unchanged balance of 500 and an empty credit_transactions table both show that the
        // failed check charged nothing.
        assertEquals(500L, pool.balanceFlow(feature).value)
        assertTrue(runBlocking { db.openHelper.readableDatabase.query("SELECT * FROM credit_transactions").use { it.count } } == 0)
    }
}
