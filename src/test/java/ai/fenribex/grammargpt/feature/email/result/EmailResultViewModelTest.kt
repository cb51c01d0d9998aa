/*
 * Tests EmailResultViewModel on its own, with the real repository on the class's backend and
 * history in an in-memory Room database. setEmailData seeds page 1, reload generates page 2 and
 * emits a UiEvent, and goToPreviousPage returns to page 1. Events are collected on an unconfined
 * scope. tearDown cancels that scope before it closes the database and stops Koin.
 */
package ai.fenribex.grammargpt.feature.email.result

import standin.waitFor
import ai.fenribex.grammargpt.core.database.GrammarRoomDatabase
import ai.fenribex.grammargpt.core.ui.writing.WritingLength
import ai.fenribex.grammargpt.data.repository.EmailRepositoryImpl
import ai.fenribex.grammargpt.data.repository.HistoryRepositoryImpl
import ai.fenribex.grammargpt.domain.model.email.EmailTemplateCategory
import ai.fenribex.grammargpt.domain.model.email.EmailToneOption
import ai.fenribex.grammargpt.domain.usecase.email.EmailGenerateUseCase
import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import co.solvaza.library.managers.BillingClientManager2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import standin.BackendStandIn
import unnamed.EmailGenerate
import unnamed.EmailTemplatesRepository
import unnamed.SessionManager
import unnamed.UiEvent

/** The composed email's screen: another email generated from the same key points through the stand-in, paged back and forth. */
@RunWith(RobolectricTestRunner::class)
class EmailResultViewModelTest {
    private lateinit var db: GrammarRoomDatabase
    /**
     * Dispatchers.Unconfined starts the collector on the calling thread, so it is already
     * collecting when launch returns.
     */
    private val scope = CoroutineScope(Dispatchers.Unconfined)

    @After
    fun tearDown() {
        scope.cancel()
        db.close()
        // The app's start put Koin up; the next test class may start its own.
        stopKoin()
    }

    @Test
    fun regeneratesAndPages() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val repository = EmailRepositoryImpl(backend.client(app, "[]"), EmailTemplatesRepository(app), BillingClientManager2(app, emptyMap()), SessionManager())
        // allowMainThreadQueries lets the final assertion read the DAO directly on the test
        // thread.
        db = Room.inMemoryDatabaseBuilder(app, GrammarRoomDatabase::class.java).allowMainThreadQueries().build()
        val model = EmailResultViewModel(EmailGenerateUseCase(repository, HistoryRepositoryImpl(db.historyDao())))
        val events = mutableListOf<Any>()
        // Started before reload so the collector is listening when the success event is emitted.
        scope.launch { model.event.collect { events += it } }

        val params = EmailGenerate("ask for the budget numbers", null, EmailToneOption.FORMAL, WritingLength.NORMAL, "Tom", EmailTemplateCategory.WORKER, false, "en", false)
        // Seeds page 1 with the content and subject as given, plus the params reload reuses.
        model.setEmailData("Hi Tom, please send the numbers.", "Budget", params)
        model.reload()
        // The success event reaches the collector on the thread that emits it, maybe after the state.
        waitFor { model.uiState.value.totalPages == 2 && !model.uiState.value.isLoading && events.isNotEmpty() }
        assertEquals("Dear Tom,\n\nAsk for the budget numbers.\n\nKind regards", model.uiState.value.content)
        // The regenerated subject is the key point capitalised; it replaces Budget.
        assertEquals("Ask for the budget numbers", model.uiState.value.subject)
        assertTrue(events.first() is UiEvent.Success)

        model.goToPreviousPage()
        waitFor { model.uiState.value.currentPage == 1 }
        assertEquals("Hi Tom, please send the numbers.", model.uiState.value.content)
        // Exactly one history row: the reload saved one, and seeding wrote none.
        assertEquals(1, db.historyDao().getPage(10, 0, null).size)
    }

    companion object {
        private lateinit var backend: BackendStandIn

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            // The backend is created once for the class, before any test.
            backend = BackendStandIn()
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() = backend.close()
    }
}
