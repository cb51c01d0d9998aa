/*
 * Tests history paging against an in-memory Room database: each test saves records through the
 * repository, then builds a fresh HistoryActionPagingSource for each query and reads one refresh
 * page. HistoryItemBuilder turns each stored output into its display text. Its synonym, dictionary
 * and grammar dependencies throw on any call, so items have to be built from stored data alone.
 * Deletion goes through DeleteHistoryUseCase and the count through GetHistoryCountUseCase, both on
 * the same DAO.
 */
package ai.fenribex.grammargpt.feature.history

import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.core.database.GrammarRoomDatabase
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.data.repository.HistoryRepositoryImpl
import ai.fenribex.grammargpt.feature.history.helper.HistoryActionPagingSource
import ai.fenribex.grammargpt.feature.history.helper.HistoryItemBuilder
import android.app.Application
import androidx.paging.PagingSource
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.DeleteHistoryUseCase
import unnamed.DictionaryRepository
import unnamed.GetHistoryCountUseCase
import unnamed.GrammarRepository
import unnamed.GrammarRepositoryHolder
import unnamed.HistoryItem
import unnamed.HistoryRecord
import unnamed.HistoryRepositoryHolder
import unnamed.PageResult
import unnamed.ParseDictionaryHistoryUseCase
import unnamed.ParseSynonymHistoryUseCase

/** Saved results of three tools, paged as the History screen pages them: all, one category, then two deleted. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HistoryPagingTest {
    private lateinit var db: GrammarRoomDatabase
    private lateinit var repository: HistoryRepositoryImpl
    private lateinit var builder: HistoryItemBuilder

    private val noNetwork = "no network in this test"

    @Before
    fun setUp() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // allowMainThreadQueries lets the runBlocking calls made on the test thread reach Room
        // directly.
        db = Room.inMemoryDatabaseBuilder(app, GrammarRoomDatabase::class.java).allowMainThreadQueries().build()
        repository = HistoryRepositoryImpl(db.historyDao())
        builder = HistoryItemBuilder(
            app,
            ParseSynonymHistoryUseCase(object : ai.fenribex.grammargpt.data.repository.SynonymRepository {
                override suspend fun completionWithWord(endpoint: Endpoint, words: String, usageContext: UsageContext): PageResult = error(noNetwork)
            }),
            ParseDictionaryHistoryUseCase(object : DictionaryRepository {
                override suspend fun lookup(query: String, context: UsageContext) = error(noNetwork)
            }),
            GrammarRepositoryHolder(object : GrammarRepository {
                override suspend fun checkGrammar(text: String, usageContext: UsageContext): PageResult = error(noNetwork)
                override suspend fun explainGrammar(text: String, usageContext: UsageContext): PageResult = error(noNetwork)
            }),
        )
    }

    @After
    fun tearDown() = db.close()

    private fun save(endpoint: Endpoint, input: String, output: String) = runBlocking {
        // The test compares the value insert returns with each item's itemId, so that value serves
        // as the saved row's id. The endpoint's key is stored as the record's category.
        repository.insert(HistoryRecord(0, input, null, null, null, output, endpoint.key))
    }

    private fun page(endpoint: Endpoint?): List<HistoryItem> = runBlocking {
        // A new source is built on every call, so each query reads the database as it is now. A
        // null endpoint means every category, and both flags start false.
        val source = HistoryActionPagingSource(HistoryRepositoryHolder(repository), builder, endpoint, AtomicBoolean(false), AtomicBoolean(false))
        // A Refresh with a null key loads from the start, up to 50 items, with placeholders off.
        // The cast fails the test if load returns anything but a Page.
        val result = source.load(PagingSource.LoadParams.Refresh(null, 50, false)) as PagingSource.LoadResult.Page
        result.data.map { it as HistoryItem }
    }

    @Test
    fun groupsByCategoryAndDeletes() {
        val paraphrase = save(Endpoint.PARAPHRASE, "i has a cat", "I have a cat.")
        val synonym = save(Endpoint.SYNONYM, "happy", """[{"word":"glad","example":"I am glad."},{"word":"cheerful"}]""")
        val dictionary = save(Endpoint.DICTIONARY, "cat", """{"ipa":"kat","word_types":[{"type":"noun","meanings":[{"meaning":"a small domesticated feline"}]}]}""")

        val all = page(null)
        // Records come back newest first, so the save order paraphrase, synonym, dictionary is
        // reversed.
        assertEquals(listOf(dictionary, synonym, paraphrase), all.map { it.itemId })
        // The dictionary item shows its first meaning followed by " ...", and the synonym item
        // shows its first word "glad" the same way. Paraphrase output is shown unchanged.
        assertEquals("a small domesticated feline ...", all[0].contentResult)
        assertEquals("glad ...", all[1].contentResult)
        assertEquals("I have a cat.", all[2].contentResult)

        val synonyms = page(Endpoint.SYNONYM)
        assertEquals(listOf(synonym), synonyms.map { it.itemId })
        assertEquals(Endpoint.SYNONYM, synonyms[0].endpoint)

        // Deleting two of the three ids leaves only the synonym record, so the null-category count
        // is 1.
        runBlocking { DeleteHistoryUseCase(repository)(listOf(paraphrase, dictionary)) }
        assertEquals(listOf(synonym), page(null).map { it.itemId })
        assertEquals(1, runBlocking { GetHistoryCountUseCase(db.historyDao())(null) })
    }

    @Test
    fun dictionaryEntryWithoutMeaningsStillListsHistory() {
        val paraphrase = save(Endpoint.PARAPHRASE, "i has a cat", "I have a cat.")
        val dictionary = save(Endpoint.DICTIONARY, "cat", """{"ipa":"kat","word_types":[]}""")

        val all = page(null)
        assertEquals(listOf(dictionary, paraphrase), all.map { it.itemId })
        // An entry whose word_types list is empty is still listed, with a null contentResult, and
        // is not dropped.
        assertEquals(null, all[0].contentResult)
    }
}
