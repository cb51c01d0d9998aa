package ai.fenribex.grammargpt.feature.keyboard.ui.dictionary

import ai.fenribex.grammargpt.core.database.GrammarRoomDatabase
import ai.fenribex.grammargpt.data.repository.DictionaryRepositoryImpl
import ai.fenribex.grammargpt.data.repository.HistoryRepositoryImpl
import ai.fenribex.grammargpt.domain.usecase.dictionary.DictionaryUseCase
import ai.fenribex.grammargpt.feature.keyboard.model.KeyboardRequestState
import android.app.Application
import android.os.Looper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import co.solvaza.library.managers.BillingClientManager2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.BackendStandIn
import unnamed.SessionManager

/** The keyboard's dictionary panel: a word looked up through the backend stand-in shows its entries in the panel. */
@RunWith(RobolectricTestRunner::class)
class DictionaryKeyboardTest {
    private val backend = BackendStandIn()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val db = Room.inMemoryDatabaseBuilder(app, GrammarRoomDatabase::class.java).allowMainThreadQueries().build()

    @After
    fun tearDown() {
        db.close()
        backend.close()
        stopKoin()
    }

    @Test
    fun looksUpAWordIntoThePanel() {
        val client = backend.client(
            app,
            """[{"name":"dictionary","endpointName":"v3/dictionary","model":"gpt-4.1-nano","version":3,"character_limit":100,"prompt":"Define the word; answer in JSON."}]""",
        )
        loadKoinModules(module {
            factory {
                DictionaryKeyboardViewModel(
                    DictionaryUseCase(
                        DictionaryRepositoryImpl(client, BillingClientManager2(app, emptyMap()), SessionManager()),
                        HistoryRepositoryImpl(db.historyDao()),
                    )
                )
            }
        })
        val panel = DictionaryKeyboard(app, null)
        panel.onStart()
        panel.setupDataObserver()
        val states = mutableListOf<KeyboardRequestState>()

        panel.startRequest("happy") { states += it.state }
        val until = System.currentTimeMillis() + 30_000
        while (KeyboardRequestState.SUCCESS !in states && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertEquals(KeyboardRequestState.SHOW_VIEW, states.first())
        assertTrue(states.toString(), KeyboardRequestState.SUCCESS in states)
        assertTrue(panel.binding!!.rcvDictionary.adapter!!.itemCount > 0)
    }
}
