/*
 * Builds DictionaryKeyboardViewModel by hand on a DictionaryUseCase, with a dictionary repository
 * over the backend client and a history repository over an in-memory Room database. It looks up
 * "happy" and then an empty string. Each request runs on the main dispatcher, so awaitLoaded turns
 * the main looper until the state stops loading. After "happy" the state holds a result with its
 * IPA and no error. After the empty string the result is cleared and an error is set.
 */
package ai.fenribex.grammargpt.feature.keyboard.ui.dictionary

import ai.fenribex.grammargpt.core.database.GrammarRoomDatabase
import ai.fenribex.grammargpt.data.repository.DictionaryRepositoryImpl
import ai.fenribex.grammargpt.data.repository.HistoryRepositoryImpl
import ai.fenribex.grammargpt.domain.usecase.dictionary.DictionaryUseCase
import android.app.Application
import android.os.Looper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import co.solvaza.library.managers.BillingClientManager2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.BackendStandIn
import unnamed.SessionManager

/** The keyboard's dictionary panel model: a typed word -> DictionaryUseCase -> the backend stand-in -> the panel's state. */
@RunWith(RobolectricTestRunner::class)
class DictionaryKeyboardViewModelTest {
    private val backend = BackendStandIn()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * The database lives only in memory, and main-thread queries are allowed because the request
     * runs on the main dispatcher.
     */
    private val db = Room.inMemoryDatabaseBuilder(app, GrammarRoomDatabase::class.java).allowMainThreadQueries().build()

    @After
    fun tearDown() {
        db.close()
        backend.close()
        stopKoin() // the MainApplication this test runs under started its container
    }

    @Test
    fun looksUpTheTypedWordAndThenAnEmptyField() {
        // Only the dictionary endpoint is listed, since this model calls no other tool.
        val client = backend.client(
            app,
            """[{"name":"dictionary","endpointName":"v3/dictionary","model":"gpt-4.1-nano","version":3,"character_limit":100,"prompt":"Define the word; answer in JSON."}]""",
        )
        val viewModel = DictionaryKeyboardViewModel(
            DictionaryUseCase(
                DictionaryRepositoryImpl(client, BillingClientManager2(app, emptyMap()), SessionManager()),
                HistoryRepositoryImpl(db.historyDao()),
            )
        )

        viewModel.dictionaryRequest("happy")
        awaitLoaded(viewModel)
        // The IPA comes from the backend's answer, so this checks that it travels through to the
        // state.
        assertEquals("/happy/", viewModel.uiState.value.result!!.ipa)
        assertEquals(null, viewModel.uiState.value.error)

        // Sent on the same model, so this also shows that the earlier result is cleared.
        viewModel.dictionaryRequest("")
        awaitLoaded(viewModel)
        assertEquals(null, viewModel.uiState.value.result)
        assertNotNull(viewModel.uiState.value.error)
    }

    /** The request runs on the main dispatcher: run the main looper until the panel stops loading. */
    private fun awaitLoaded(viewModel: DictionaryKeyboardViewModel) {
        shadowOf(Looper.getMainLooper()).idle()
        // The wait gives up after 30 seconds, checking every 20 ms; a state still loading at that
        // point fails the assertion below.
        val until = System.currentTimeMillis() + 30_000
        while (viewModel.uiState.value.isLoading && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertFalse(viewModel.uiState.value.isLoading)
    }
}
