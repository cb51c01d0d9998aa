/*
 * Looks up words through DictionaryUseCase, with a DictionaryRepositoryImpl that calls a
 * BackendStandIn and a HistoryRepositoryImpl over an in-memory Room database. It then checks both
 * the parsed DictionaryEntry and the history rows written. The backend is one per class. The
 * database is rebuilt for each test, so each test's history count starts at zero.
 */
package ai.fenribex.grammargpt.domain.usecase.dictionary

import ai.fenribex.grammargpt.core.common.exception.ApiException
import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.core.database.GrammarRoomDatabase
import ai.fenribex.grammargpt.data.repository.DictionaryRepositoryImpl
import ai.fenribex.grammargpt.data.repository.HistoryRepositoryImpl
import ai.fenribex.grammargpt.domain.model.Result
import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import co.solvaza.library.managers.BillingClientManager2
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.BackendStandIn
import unnamed.DictionaryEntry
import unnamed.LookupParams
import unnamed.SessionManager

/**
 * A word lookup as the app runs it: use case → repository → the completion endpoint named by
 * remote config → the dictionary parser → a history row, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class DictionaryUseCaseTest {

    private lateinit var db: GrammarRoomDatabase
    private lateinit var useCase: DictionaryUseCase

    @Before
    fun setUp() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The remote config JSON holds one entry named "dictionary" that points at v3/dictionary
        // with its model, character limit and prompt. The client is given this list instead of
        // fetching it.
        val client = backend.client(
            app,
            """[{"name":"dictionary","endpointName":"v3/dictionary","model":"gpt-4.1-nano","version":3,"character_limit":100,"prompt":"Define the word; answer in JSON."}]""",
        )
        // allowMainThreadQueries lets the test read the DAO directly on its own thread.
        db = Room.inMemoryDatabaseBuilder(app, GrammarRoomDatabase::class.java).allowMainThreadQueries().build()
        useCase = DictionaryUseCase(
            DictionaryRepositoryImpl(client, BillingClientManager2(app, emptyMap()), SessionManager()),
            HistoryRepositoryImpl(db.historyDao()),
        )
    }

    @After
    fun tearDown() {
        // Closing the database after each test drops its rows, so the next test starts from an
        // empty history.
        db.close()
    }

    private fun lookup(word: String) = BackendStandIn.call { useCase(LookupParams(word, UsageContext.IN_APP)) }

    @Test
    fun looksUpWordsAndSavesHistory() {
        // historyId links the result to the row the use case saved, so the row can be read back by
        // id.
        val result = lookup("happy") as Result.Success<*>
        val entry = result.value as DictionaryEntry
        assertEquals("/happy/", entry.ipa)
        assertEquals(listOf("The noun \"happy\".", "Like \"glad\"."), entry.wordTypes!![0].meanings!!.map { it.meaning })
        val row = db.historyDao().getById(result.historyId!!)
        assertEquals("happy", row.paragraphInput)
        assertEquals("dictionary", row.action)

        val verb = (lookup("generate") as Result.Success<*>).value as DictionaryEntry
        assertEquals("verb", verb.wordTypes!![0].type)
        // Two lookups left two rows, and getPage(10, 0, null) returns both.
        assertEquals(2, db.historyDao().getPage(10, 0, null).size)
    }

    @Test
    fun emptyInputFails() {
        // An empty word fails with status 400 and writes no history row.
        val result = lookup("")
        assertTrue(result is Result.Failure)
        assertEquals(400, ((result as Result.Failure).error as ApiException).statusCode)
        assertEquals(0, db.historyDao().getPage(10, 0, null).size)
    }

    companion object {
        private lateinit var backend: BackendStandIn

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            backend = BackendStandIn()
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() {
            backend.close()
        }
    }
}
