/*
 * Runs one grammar check through the real use case, repository, API client with token
 * authentication, and Room history, against a Python backend process started once per class.
 * startBackend launches that server on a port the OS picks and reads the port from the server's
 * first output line. setUp then writes remote-config JSON that points the client at that base URL,
 * and builds fresh objects around an in-memory database for each test. Each test goes through
 * check, which runs the use case on the IO dispatcher while pumping the Robolectric main looper.
 * startBackend must run before setUp reads baseUrl.
 */
package ai.fenribex.grammargpt.domain.usecase.grammar

import ai.fenribex.grammargpt.core.common.exception.EmptyResultException
import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.core.database.GrammarRoomDatabase
import ai.fenribex.grammargpt.core.network.auth.TokenAuthenticator
import ai.fenribex.grammargpt.core.network.auth.TokenProvider
import ai.fenribex.grammargpt.data.repository.GrammarRepositoryImpl
import ai.fenribex.grammargpt.data.repository.HistoryRepositoryImpl
import ai.fenribex.grammargpt.domain.model.Result
import android.app.Application
import android.os.Looper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import co.solvaza.library.managers.BillingClientManager2
import com.solvaza.appcheck.auth.AuthManager
import com.solvaza.appcheck.auth.repository.AuthValidatorClient
import com.solvaza.appcheck.auth.repository.AuthValidatorLocalRepository
import com.solvaza.appcheck.auth.repository.AuthValidatorServerRepository
import com.solvaza.appcheck.manager.AppCheckManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.served
import unnamed.ApiClientProvider
import unnamed.AuthHeaderInterceptor
import unnamed.GrammarResult
import unnamed.RemoteConfigs
import unnamed.RequestParams
import unnamed.SessionManager

/**
 * The grammar check as the app runs it, against the backend stand-in (stubs/backend/server.py):
 * use case → repository → API client with its auth → parser → history row.
 */
@RunWith(RobolectricTestRunner::class)
class GrammarCheckUseCaseChainTest {

    /**
     * A new in-memory database is built for every test, so history counts start at zero, and
     * closing it in tearDown drops all rows.
     */
    private lateinit var db: GrammarRoomDatabase
    /**
     * Kept as a field so expiredTokenIsRenewedOnce can read cachedToken before and after the token
     * expires.
     */
    private lateinit var tokenProvider: TokenProvider
    private lateinit var useCase: GrammarCheckUseCase

    @Before
    fun setUp() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The app's own settings point it at the stand-in, once the start has loaded its remote config.
        shadowOf(Looper.getMainLooper()).idle()
        // The base URL adds /grammar/api/ to the address built in startBackend, so this line needs
        // the class setup to have run first.
        RemoteConfigs.jwtParam.served = """{"baseUrl":"$baseUrl/grammar/api/","token":"","timeExp":5,"secret":"test"}"""
        RemoteConfigs.endpointConfig.second =
            """[{"name":"grammar","endpointName":"v3/grammars/check","model":"gpt-4.1-nano","version":3,"character_limit":4000,"prompt":"Check the grammar of the text and answer in JSON."}]"""

        // allowMainThreadQueries lets the assertions call the DAO directly from the test thread,
        // without a coroutine.
        db = Room.inMemoryDatabaseBuilder(app, GrammarRoomDatabase::class.java).allowMainThreadQueries().build()
        val billing = BillingClientManager2(app, emptyMap())
        val authManager = AuthManager(
            AppCheckManager(app),
            AuthValidatorLocalRepository(app),
            AuthValidatorServerRepository(AuthValidatorClient("$baseUrl/auth-validator/", "TESTDEVICE", emptyList())),
        )
        // One TokenProvider instance goes to both the authenticator and the header interceptor,
        // and the expiry test inspects it through cachedToken.
        tokenProvider = TokenProvider(billing, authManager)
        val client = ApiClientProvider(TokenAuthenticator(tokenProvider), AuthHeaderInterceptor(tokenProvider, "TESTDEVICE"))
        val repository = GrammarRepositoryImpl(client, billing, SessionManager())
        useCase = GrammarCheckUseCase(repository, HistoryRepositoryImpl(db.historyDao()))
    }

    @After
    fun tearDown() {
        db.close()
    }

    /**
     * Runs the use case off the main thread and keeps the main looper going meanwhile: App Check
     * hands its token over on the main thread, as on a device.
     */
    private fun check(text: String): Result<*>? {
        // The call runs on Dispatchers.IO so that the test thread stays free to pump the main
        // looper while the request is in flight.
        val call = CoroutineScope(Dispatchers.IO).async { useCase(RequestParams(text, UsageContext.IN_APP)) }
        // If 30 000 ms pass first, the loop ends and await below blocks until the call completes.
        val deadline = System.currentTimeMillis() + 30_000
        while (!call.isCompleted && System.currentTimeMillis() < deadline) {
            // idle runs every task queued on the main looper, and the 10 ms sleep keeps the loop
            // from spinning while the IO work proceeds.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // Once the call has completed, await returns its value at once, or rethrows any exception
        // the use case threw.
        return runBlocking { call.await() }
    }

    @Test
    fun correctsTextWithItsErrorsAndSavesHistory() {
        // The cast fails the test with a ClassCastException if the check returns anything other
        // than Success.
        val result = check("i has a apple") as Result.Success<*>
        val grammar = result.value as GrammarResult
        assertEquals("I have an apple", grammar.correctedText)
        assertEquals(listOf("i" to "I", "has" to "have", "a" to "an"), grammar.errors.map { it.wordError to it.wordCorrect })
        // errorIndex is each error's character offset, stored as a Double: in "i has a apple" the
        // i is at 0, has at 2, and a at 6.
        assertEquals(listOf(0.0, 2.0, 6.0), grammar.errors.map { it.errorIndex })
        // A successful check must return a non-null historyId, and the row it names holds the raw
        // input, the corrected output, and the action grammar.
        val row = db.historyDao().getById(result.historyId!!)
        assertEquals("i has a apple", row.paragraphInput)
        assertEquals("I have an apple", row.resultOutput)
        assertEquals("grammar", row.action)

        val second = check("she have a umbrella and they was late") as Result.Success<*>
        assertEquals("She has an umbrella and they were late", (second.value as GrammarResult).correctedText)
        // Two successful checks in the same test leave two history rows.
        assertEquals(2, db.historyDao().getPage(10, 0, null).size)
    }

    @Test
    fun emptyInputFails() {
        // Empty text produces a Failure that carries an EmptyResultException rather than a thrown
        // exception, and no history row is written.
        val result = check("")
        assertTrue(result is Result.Failure)
        assertTrue((result as Result.Failure).error is EmptyResultException)
        assertEquals(0, db.historyDao().getPage(10, 0, null).size)
    }

    @Test
    fun expiredTokenIsRenewedOnce() {
        // The first successful check makes the provider obtain a token and cache it.
        assertTrue(check("i has a apple") is Result.Success<*>)
        val first = tokenProvider.cachedToken
        assertNotNull(first)
        // The sleep lasts ACCESS_TTL_SECONDS + 1 seconds, which is 3000 ms with a TTL of 2, so the
        // issued token outlives its lifetime; this is real wall-clock time because the server runs
        // in its own process.
        Thread.sleep((ACCESS_TTL_SECONDS + 1) * 1000L)
        // The stored token has expired: the backend answers 401, the authenticator renews it once.
        val result = check("he have a idea")
        assertEquals("He has an idea", ((result as Result.Success<*>).value as GrammarResult).correctedText)
        // A different cached token shows that the renewal replaced the stored one.
        assertNotEquals(first, tokenProvider.cachedToken)
    }

    companion object {
        /**
         * Passed to the server as --access-ttl and kept short, so the expiry test waits only 3
         * seconds.
         */
        private const val ACCESS_TTL_SECONDS = 2
        private lateinit var server: Process
        private lateinit var baseUrl: String

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            // The port argument 0 lets the OS pick a free port; stderr goes to the test's own
            // output, while stdout stays piped so its first line can be read.
            server = ProcessBuilder("python3", "stubs/backend/server.py", "0", "--access-ttl", "$ACCESS_TTL_SECONDS")
                .redirectError(ProcessBuilder.Redirect.INHERIT)
                .start()
            val line = server.inputStream.bufferedReader().readLine()
            baseUrl = "http://127.0.0.1:" + line.removePrefix("listening on ").trim()
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() {
            // destroy ends the server process once every test in the class has run.
            server.destroy()
        }
    }
}
