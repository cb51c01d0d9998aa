/*
 * Runs use cases and repositories from the app's own Koin container against the backend process
 * that BackendStandIn starts, once client() has written its address and endpoint list into remote
 * config. Each test configures only the endpoints it calls and points authServerConfig at the same
 * backend. It then runs the network calls through BackendStandIn.call, which keeps the main looper
 * turning while they wait. After each test, the Room database is closed and the backend process is
 * stopped.
 */
package unnamed

import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.core.managers.PremiumManager
import ai.fenribex.grammargpt.data.repository.FileParserRepositoryImpl
import ai.fenribex.grammargpt.data.repository.HistoryRepositoryImpl
import ai.fenribex.grammargpt.data.repository.UserMediaRepository
import ai.fenribex.grammargpt.domain.model.Result
import ai.fenribex.grammargpt.domain.model.credit.CreditTransactionType
import ai.fenribex.grammargpt.domain.model.file.FileKind
import ai.fenribex.grammargpt.domain.usecase.file.ParseFileUseCase
import ai.fenribex.grammargpt.domain.model.paraphrase.dialect.ParaphraseDialect
import ai.fenribex.grammargpt.domain.usecase.grammar.GrammarCheckUseCase
import ai.fenribex.grammargpt.domain.usecase.paraphrase.ParaphraseUseCase
import ai.fenribex.grammargpt.domain.usecase.paraphrase.RephraseUseCase
import ai.fenribex.grammargpt.feature.email.templates.AllEmailTemplatesViewModel
import androidx.test.core.app.ApplicationProvider
import android.app.Application
import java.io.ByteArrayInputStream
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import standin.BackendStandIn
import standin.served

/** The app's own Koin container, as MainApplication starts it, running the grammar check against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class DataModulesTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own backend process and
     * port.
     */
    private val backend = BackendStandIn()

    @After
    fun tearDown() {
        // The database comes from the Koin container that is still running and is closed before
        // the backend process is stopped.
        GlobalContext.get().get<ai.fenribex.grammargpt.core.database.GrammarRoomDatabase>().close()
        backend.close()
    }

    @Test
    fun appKoinRunsGrammarCheckAndEmailThroughTheBackend() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The stand-in's address, as remote config would serve it (jwtParam, endpointConfig, authServerConfig).
        backend.client(
            app,
            """[{"name":"grammar","endpointName":"v3/grammars/check","model":"gpt-4.1-nano","version":3,"character_limit":4000,"prompt":"Check the grammar of the text and answer in JSON."},""" +
                """{"name":"email_composer","endpointName":"v3/emails/compose","model":"gpt-4.1-nano","version":3,"character_limit":4000,"prompt":"Write the email."}]""",
        )
        // Setting served writes both the fetched remote value and the in-memory pair, so a later
        // reload of remote config keeps this address.
        RemoteConfigs.authServerConfig.served = """{"baseUrl":"${backend.baseUrl}/auth-validator/"}"""

        val koin = GlobalContext.get()
        // The container is already running because the application started it, so these lookups
        // only confirm that the bindings resolve.
        assertNotNull(koin.get<PremiumManager>())
        assertNotNull(koin.get<CreditPool>())
        assertNotNull(koin.get<AllEmailTemplatesViewModel>())

        // call waits up to 30 seconds while idling the main looper; after that it blocks on await.
        val result = BackendStandIn.call { koin.get<GrammarCheckUseCase>()(RequestParams("i has a apple", UsageContext.IN_APP)) }
        assertEquals("I have an apple", ((result as Result.Success<*>).value as GrammarResult).correctedText)
        // The use case stores its input in history and returns the row's id in historyId; reading
        // the row back confirms what was saved.
        val rows = runBlocking { koin.get<HistoryRepositoryImpl>().getById(result.historyId!!) }
        assertEquals("i has a apple", rows.paragraphInput)

        // The email composer's repository: the key points come back as the email's body; no key points, the backend's error.
        val email = koin.get<EmailRepository>()
        fun compose(points: String) = BackendStandIn.call {
            email.generateEmail(points, "follow_up", "friendly", "medium", null, "worker", "off", "en", UsageContext.IN_APP)
        }
        // The backend turns the key points into a greeting, a topic line built from the purpose
        // and the capitalised points.
        val composed = ((compose("meeting moved to friday") as Result.Success<*>).value as EmailGenerateResult).body
        assertTrue(composed, composed.contains("Hi there,\n\nI am writing about a follow up.\n\nMeeting moved to friday."))
        // Empty key points make the backend answer with an error, which arrives as Result.Failure
        // and not as an exception.
        assertTrue(compose("") is Result.Failure)

        // A document's upload: the storage policy, the file's bytes to storage, then its user media id.
        val bytes = "an imported document".toByteArray()
        val uploaded = BackendStandIn.call {
            koin.get<UserMediaRepository>().upload(StreamAttachment("essay.txt", "text/plain", bytes.size.toLong()) { ByteArrayInputStream(bytes) })
        }
        // The returned user media id is 32 lowercase hex characters.
        assertTrue(((uploaded as Result.Success<*>).value as String).matches(Regex("[0-9a-f]{32}")))

        // The AI detector's credit history: a recorded spend shows in the feature's history.
        runBlocking {
            // The spend goes straight into the repository behind RecordSpendUseCase, so the first
            // emission of the history for "ai_detector" holds just this one entry.
            koin.get<RecordSpendUseCase>().repository.insert(CreditTransactionItem(0L, CreditTransactionType.SPEND, 120L, "ai_detector", 5L))
            val history = koin.get<ObserveCreditHistoryUseCase>()("ai_detector").first()
            assertEquals(listOf(CreditTransactionType.SPEND to 120L), history.map { it.type to it.starAmount })
        }

        // The document import's parsers, all four registered under their names.
        val parsed = runBlocking {
            // A .txt file comes back with its parsed text unchanged.
            koin.get<ParseFileUseCase>()(ParseFileUseCase.Params(ByteArrayInputStream("plain words".toByteArray()), "a.txt", FileKind.Txt))
        }
        assertEquals("plain words", ((parsed as Result.Success<*>).value as FilePayload).parsedText)
        // Exactly four DocumentParser bindings are registered.
        assertEquals(4, koin.getAll<DocumentParser>().size)
        assertNotNull(koin.get<FileParserRepositoryImpl>())
    }

    @Test
    fun appKoinParaphrasesThroughTheBackend() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        backend.client(app, """[{"name":"paraphrase","endpointName":"v3/contents/paraphrase","model":"gpt-4.1-nano","version":3,"character_limit":4000,"prompt":"Paraphrase the text."}]""")
        RemoteConfigs.authServerConfig.served = """{"baseUrl":"${backend.baseUrl}/auth-validator/"}"""

        // The paraphrase screen's call: the text comes back paraphrased; an empty input, the backend's error.
        val paraphrase = GlobalContext.get().get<ParaphraseUseCase>()
        fun run(text: String) = BackendStandIn.call { paraphrase(text, "standard", "normal", null, ParaphraseDialect.EN_US) }
        // This use case returns Kotlin's Result, so getOrThrow and isFailure apply here instead of
        // a Result.Success cast.
        assertEquals("we require a fast repair", run("we need a quick fix").getOrThrow())
        assertTrue(run("").isFailure)
    }

    @Test
    fun appKoinRephrasesThroughTheBackend() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        backend.client(app, """[{"name":"rephrase","endpointName":"v3/contents/rephrase","model":"gpt-4.1-nano","version":3,"character_limit":4000,"prompt":"Rephrase the text."}]""")
        RemoteConfigs.authServerConfig.served = """{"baseUrl":"${backend.baseUrl}/auth-validator/"}"""

        // The keyboard's rephrase: the text comes back rephrased and is saved to history.
        val koin = GlobalContext.get()
        // The KEYBOARD usage context and a named category are passed; the history row read below
        // shows the input is saved.
        val result = BackendStandIn.call { koin.get<RephraseUseCase>()(ParaphraseParams("we need a quick fix", "standard", "normal", "Work Emails", UsageContext.KEYBOARD)) }
        assertEquals("we require a fast repair", (result as Result.Success<*>).value)
        val row = runBlocking { koin.get<HistoryRepositoryImpl>().getById(result.historyId!!) }
        assertEquals("we need a quick fix", row.paragraphInput)
    }
}
