/*
 * Wires the email compose view model by hand from real repositories over an in-memory Room
 * database and the backend client. It asks the model to generate from one key-point sentence, then
 * polls until a result appears. The result's subject must be the key points with a capital first
 * letter, and loading must be off. Teardown closes the database and backend and stops Koin, so the
 * next Robolectric test starts with no container.
 */
package ai.fenribex.grammargpt.feature.keyboard.ui.email

import ai.fenribex.grammargpt.core.database.GrammarRoomDatabase
import ai.fenribex.grammargpt.data.repository.EmailRepositoryImpl
import ai.fenribex.grammargpt.data.repository.HistoryRepositoryImpl
import ai.fenribex.grammargpt.domain.usecase.email.EmailGenerateUseCase
import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import co.solvaza.library.managers.BaseSharePreference
import co.solvaza.library.managers.BillingClientManager2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import standin.BackendStandIn
import standin.waitFor
import unnamed.EmailTemplatesRepository
import unnamed.GetEmailTemplateByIdUseCase
import unnamed.GetEmailTemplatesUseCase
import unnamed.SessionManager

/** The keyboard's email panel model: the key points typed are composed into an email through the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class EmailComposeKeyboardViewModelTest {
    private val backend = BackendStandIn()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * allowMainThreadQueries stops Room from rejecting history DAO calls that arrive on the main
     * thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(app, GrammarRoomDatabase::class.java).allowMainThreadQueries().build()

    @After
    fun tearDown() {
        db.close()
        backend.close()
        stopKoin()
    }

    @Test
    fun composesTheEmail() {
        val templates = EmailTemplatesRepository(app)
        // Here the client's return value goes straight into the repository. It is built with the
        // empty config array "[]", unlike the panel tests, which serve a feature entry.
        val repository = EmailRepositoryImpl(backend.client(app, "[]"), templates, BillingClientManager2(app, emptyMap()), SessionManager())
        val model = EmailComposeKeyboardViewModel(
            BaseSharePreference(app), EmailGenerateUseCase(repository, HistoryRepositoryImpl(db.historyDao())),
            GetEmailTemplatesUseCase(templates), GetEmailTemplateByIdUseCase(templates),
        )

        model.requestGenerate("ask for the budget numbers")
        // The loading check below only passes if generating has already turned off when generated
        // becomes non-null.
        waitFor { model.generated != null }
        assertEquals("Ask for the budget numbers", model.generated!!.subject)
        assertFalse(model.generating.value.isLoading)
    }
}
