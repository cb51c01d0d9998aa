/*
 * Runs the expand and shorten use cases against a BackendStandIn started once per class, checking
 * both the returned text and the history row each success writes. setUp builds a client from
 * backend.client with a JSON array of two endpoint entries, named expand and shorten. It shares
 * one repository between both use cases and opens a fresh in-memory database for each test. Every
 * use-case call goes through BackendStandIn.call, which the tests use to run the suspend functions
 * from the test thread.
 */
package ai.fenribex.grammargpt.domain.usecase.writing

import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.core.database.GrammarRoomDatabase
import ai.fenribex.grammargpt.data.repository.HistoryRepositoryImpl
import ai.fenribex.grammargpt.data.repository.WritingModificationRepositoryImpl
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
import unnamed.RewriteParams
import unnamed.SessionManager

/** Expanding and shortening as the app runs them: use case → WritingModificationRepositoryImpl → the completion endpoint remote config names → a history row. */
@RunWith(RobolectricTestRunner::class)
class ExpandShortenUseCaseTest {

    private lateinit var db: GrammarRoomDatabase
    private lateinit var expand: ExpandUseCase
    private lateinit var shorten: ShortenUseCase

    @Before
    fun setUp() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The config array holds one entry per feature, and the history action asserted below
        // reads expand, the same as that entry's name.
        val client = backend.client(
            app,
            """[{"name":"expand","endpointName":"v3/expand","model":"gpt-4o-mini","version":3,"character_limit":4000,"prompt":"Make the user's message longer."},""" +
                """{"name":"shorten","endpointName":"v3/shorten","model":"gpt-4o-mini","version":3,"character_limit":4000,"prompt":"Make the user's message shorter."}]""",
        )
        val repository = WritingModificationRepositoryImpl(client, BillingClientManager2(app, emptyMap()), SessionManager())
        // allowMainThreadQueries lets the assertions read the DAO directly from the test thread.
        db = Room.inMemoryDatabaseBuilder(app, GrammarRoomDatabase::class.java).allowMainThreadQueries().build()
        // Both use cases write through separate HistoryRepositoryImpl instances over the same DAO,
        // so all their rows land in one table.
        expand = ExpandUseCase(repository, HistoryRepositoryImpl(db.historyDao()))
        shorten = ShortenUseCase(repository, HistoryRepositoryImpl(db.historyDao()))
    }

    @After
    fun tearDown() = db.close()

    @Test
    fun expandsAndShortens() {
        // The params carry the text, the tone formal, and the string 200; the exact-string
        // assertion relies on the server giving the same answer for this input every time.
        val longer = BackendStandIn.call { expand(RewriteParams("The plan works.", "formal", "200", UsageContext.IN_APP)) } as Result.Success<*>
        assertEquals("The plan works, and this point deserves a closer look. In other words, the plan works.", longer.value)
        assertEquals("expand", db.historyDao().getById(longer.historyId!!).action)

        // Here the second argument is null, so a check without a tone is expected to succeed as
        // well.
        val shorter = BackendStandIn.call { shorten(RewriteParams("It is really very simple and that is just fine.", null, "100", UsageContext.IN_APP)) } as Result.Success<*>
        assertEquals("It is simple and is fine.", shorter.value)
        assertEquals("It is really very simple and that is just fine.", db.historyDao().getById(shorter.historyId!!).paragraphInput)
    }

    @Test
    fun emptyInputFails() {
        // Empty input returns a Failure instead of throwing, and no history row is written.
        assertTrue(BackendStandIn.call { expand(RewriteParams("", null, "200", UsageContext.IN_APP)) } is Result.Failure)
        assertEquals(0, db.historyDao().getPage(10, 0, null).size)
    }

    companion object {
        private lateinit var backend: BackendStandIn

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            // A single server serves every test in the class, and stopBackend closes it.
            backend = BackendStandIn()
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() = backend.close()
    }
}
