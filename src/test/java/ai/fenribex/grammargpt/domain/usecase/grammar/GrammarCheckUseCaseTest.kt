package ai.fenribex.grammargpt.domain.usecase.grammar

import ai.fenribex.grammargpt.core.common.exception.EmptyResultException
import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.core.database.GrammarRoomDatabase
import ai.fenribex.grammargpt.data.api.GrammarGPTService
import ai.fenribex.grammargpt.data.repository.HistoryRepositoryImpl
import ai.fenribex.grammargpt.domain.model.Result
import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import unnamed.ApiServiceRetrofitBuilder
import unnamed.EndpointConfig
import unnamed.GrammarRepository
import unnamed.GrammarRequest
import unnamed.GrammarResult
import unnamed.PageResult
import unnamed.PageSuccess
import unnamed.RequestParams

/**
 * The grammar check against the backend stand-in (stubs/backend/server.py): the app's request
 * builder, Retrofit service, completion parser and history database, under the use case.
 * The repository here posts straight to the completion endpoint, as GrammarRepositoryImpl does once
 * its remote config (RemoteConfigs) builds; src/test/pending/GrammarCheckUseCaseChainTest.kt runs
 * the whole chain with the app's repository, API client and auth.
 */
@RunWith(RobolectricTestRunner::class)
class GrammarCheckUseCaseTest {

    private lateinit var db: GrammarRoomDatabase
    private lateinit var useCase: GrammarCheckUseCase

    @Before
    fun setUp() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        db = Room.inMemoryDatabaseBuilder(app, GrammarRoomDatabase::class.java).allowMainThreadQueries().build()
        val builder = ApiServiceRetrofitBuilder(app, "$baseUrl/grammar/api/", true, listOf(bearer()), null)
        val service = Retrofit.Builder().client(builder.buildClient("GrammarGPTService")).baseUrl(builder.baseUrl)
            .apply { builder.converterFactories.forEach { addConverterFactory(it) } }
            .build().create(GrammarGPTService::class.java)
        val config = EndpointConfig("grammar", "v3/grammars/check", "gpt-4.1-nano", 3, 4000, null, "Check the grammar; answer in JSON.")
        val repository = object : GrammarRepository {
            override suspend fun checkGrammar(text: String, usageContext: UsageContext): PageResult =
                PageSuccess(service.completionsWithPath(config.endpointName!!, GrammarRequest(text)(config).copy(source = usageContext.value)).body())

            override suspend fun explainGrammar(text: String, usageContext: UsageContext): PageResult = checkGrammar(text, usageContext)
        }
        useCase = GrammarCheckUseCase(repository, HistoryRepositoryImpl(db.historyDao()))
    }

    /** An access token from the stand-in's auth-validator, as the app's TokenProvider would add it. */
    private fun bearer(): Interceptor {
        val body = """{"app_key":"test","is_premium":false,"app_check_token":"test"}"""
        val token = java.net.URL("$baseUrl/auth-validator/public/android/tokens/generate").openConnection().let { c ->
            c as java.net.HttpURLConnection
            c.requestMethod = "POST"
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/json")
            c.outputStream.use { it.write(body.toByteArray()) }
            Regex("\"access_token\": \"([^\"]+)\"").find(c.inputStream.bufferedReader().readText())!!.groupValues[1]
        }
        return Interceptor { chain -> chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer $token").build()) }
    }

    @After
    fun tearDown() {
        db.close()
    }

    private fun check(text: String) = runBlocking { useCase(RequestParams(text, UsageContext.IN_APP)) }

    @Test
    fun correctsTextWithItsErrorsAndSavesHistory() {
        val result = check("i has a apple") as Result.Success<*>
        val grammar = result.value as GrammarResult
        assertEquals("I have an apple", grammar.correctedText)
        assertEquals(listOf("i" to "I", "has" to "have", "a" to "an"), grammar.errors.map { it.wordError to it.wordCorrect })
        assertEquals(listOf(0.0, 2.0, 6.0), grammar.errors.map { it.errorIndex })
        val row = db.historyDao().getById(result.historyId!!)
        assertEquals("i has a apple", row.paragraphInput)
        assertEquals("I have an apple", row.resultOutput)
        assertEquals("grammar", row.action)

        val second = check("she have a umbrella and they was late") as Result.Success<*>
        assertEquals("She has an umbrella and they were late", (second.value as GrammarResult).correctedText)
        assertEquals(2, db.historyDao().getPage(10, 0, null).size)
    }

    @Test
    fun emptyInputFails() {
        val result = check("")
        assertTrue(result is Result.Failure)
        assertTrue((result as Result.Failure).error is EmptyResultException)
        assertEquals(0, db.historyDao().getPage(10, 0, null).size)
    }

    companion object {
        private lateinit var server: Process
        private lateinit var baseUrl: String

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            server = ProcessBuilder("python3", "stubs/backend/server.py", "0")
                .redirectError(ProcessBuilder.Redirect.INHERIT)
                .start()
            baseUrl = "http://127.0.0.1:" + server.inputStream.bufferedReader().readLine().removePrefix("listening on ").trim()
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() {
            server.destroy()
        }
    }
}
