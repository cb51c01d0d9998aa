package ai.fenribex.grammargpt.domain.usecase.email

import ai.fenribex.grammargpt.core.common.exception.ApiException
import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.core.database.GrammarRoomDatabase
import ai.fenribex.grammargpt.core.ui.writing.WritingLength
import ai.fenribex.grammargpt.data.repository.EmailRepositoryImpl
import ai.fenribex.grammargpt.data.repository.HistoryRepositoryImpl
import ai.fenribex.grammargpt.domain.model.Result
import ai.fenribex.grammargpt.domain.model.email.EmailReplyType
import ai.fenribex.grammargpt.domain.model.email.EmailTemplateCategory
import ai.fenribex.grammargpt.domain.model.email.EmailToneOption
import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import co.solvaza.library.managers.BillingClientManager2
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.BackendStandIn
import unnamed.EmailGenerate
import unnamed.EmailGenerateResult
import unnamed.EmailReplyParams
import unnamed.EmailReplyResult
import unnamed.EmailTemplatesRepository
import unnamed.GenerateEmailParams
import unnamed.ReplyEmailParams
import unnamed.SessionManager

/** Composing and replying to an email as the app runs it: use case → EmailRepositoryImpl → v5 emails endpoints of the stand-in → a history row. */
@RunWith(RobolectricTestRunner::class)
class EmailUseCaseTest {

    private lateinit var db: GrammarRoomDatabase
    private lateinit var generate: EmailGenerateUseCase
    private lateinit var reply: EmailReplyUseCase

    @Before
    fun setUp() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The client gets an empty endpoint list. EmailTemplatesRepository, BillingClientManager2
        // and SessionManager are built from the app context with no further setup.
        val repository = EmailRepositoryImpl(backend.client(app, "[]"), EmailTemplatesRepository(app), BillingClientManager2(app, emptyMap()), SessionManager())
        // The database is in memory and rebuilt for each test. allowMainThreadQueries lets the
        // assertions read the DAO directly.
        db = Room.inMemoryDatabaseBuilder(app, GrammarRoomDatabase::class.java).allowMainThreadQueries().build()
        generate = EmailGenerateUseCase(repository, HistoryRepositoryImpl(db.historyDao()))
        reply = EmailReplyUseCase(repository, HistoryRepositoryImpl(db.historyDao()))
    }

    @After
    fun tearDown() = db.close()

    /**
     * Only the key points, the recipient and the tone vary between calls. The template
     * "follow_up", the NORMAL length, the WORKER category and "en" stay fixed, so the expected
     * bodies differ only in greeting, text and sign-off.
     */
    private fun compose(points: String, to: String?, tone: EmailToneOption) = BackendStandIn.call {
        generate(GenerateEmailParams(EmailGenerate(points, "follow_up", tone, WritingLength.NORMAL, to, EmailTemplateCategory.WORKER, false, "en", false), UsageContext.IN_APP))
    }

    @Test
    fun composesFromKeyPointsAndReplies() {
        val formal = compose("meeting moved to friday. bring the report", "Anna", EmailToneOption.FORMAL) as Result.Success<*>
        val email = formal.value as EmailGenerateResult
        // The formal tone with recipient "Anna" gives "Dear Anna," and "Kind regards". The key
        // points come back with a capital first letter and a closing period.
        assertEquals("Dear Anna,\n\nI am writing about a follow up.\n\nMeeting moved to friday. bring the report.\n\nKind regards", email.body)
        assertEquals("follow_up", email.emailTemplate!!.templateId)
        assertEquals(EmailToneOption.FORMAL, email.tone)
        // The history row stores the full text from toEmailText, not just the body.
        assertEquals(email.toEmailText(), db.historyDao().getById(formal.historyId!!).resultOutput)

        val friendly = (compose("thanks for the lunch", null, EmailToneOption.FRIENDLY) as Result.Success<*>).value as EmailGenerateResult
        // With no recipient and the friendly tone, the greeting is "Hi there," and the sign-off is
        // "Best".
        assertEquals("Hi there,\n\nI am writing about a follow up.\n\nThanks for the lunch.\n\nBest", friendly.body)

        val received = "Can we meet on Monday? I have questions."
        val answer = BackendStandIn.call {
            reply(ReplyEmailParams(EmailReplyParams(received, null, "Say yes politely", EmailToneOption.FRIENDLY, null, null), UsageContext.IN_APP))
        } as Result.Success<*>
        val result = answer.value as EmailReplyResult
        assertEquals("Hi,\n\nThank you for your email about \"Can we meet on Monday\". Say yes politely.\n\nBest", result.replyText)
        assertEquals(EmailReplyType.CUSTOM, result.replyType)
        // The reply's history row keeps the received email as its input.
        assertEquals(received, db.historyDao().getById(answer.historyId!!).paragraphInput)
        // Two composes and one reply, so three rows share the one table.
        assertEquals(3, db.historyDao().getPage(10, 0, null).size)
    }

    @Test
    fun emptyKeyPointsFail() {
        // Empty key points fail with status 400 before any history row is written.
        val result = compose("", null, EmailToneOption.FORMAL) as Result.Failure
        assertEquals(400, (result.error as ApiException).statusCode)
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
        fun stopBackend() = backend.close()
    }
}
