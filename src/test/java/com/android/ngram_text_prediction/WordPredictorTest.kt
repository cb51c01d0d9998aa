/*
 * Checks English word correction and completion, next-word lookups from the n-gram tables, and
 * WordPredictor's suggestions, all against the databases that the Robolectric application context
 * opens. The predictor test feeds three inputs to handlePredict and reads the lists its listener
 * receives in that order.
 */
package com.android.ngram_text_prediction

import androidx.test.core.app.ApplicationProvider
import com.android.ngram_text_prediction.database.EnDictionaryDatabaseHelper
import com.android.ngram_text_prediction.database.EnNgramDictionaryDatabaseHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.PredictionListener

@RunWith(RobolectricTestRunner::class)
class WordPredictorTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()

    @Test
    fun dictionaryCorrectsAndCompletesFromEnDb() {
        val dictionary = EnDictionaryDatabaseHelper(context)
        assertEquals("hello", dictionary.correctCurrentWord("helo"))
        assertEquals("world", dictionary.correctCurrentWord("wrld"))
        assertNull(dictionary.correctCurrentWord("world"))
        assertTrue(dictionary.predictCurrentWord(3, "hel").contains("hello"))
        dictionary.addWord("grammargpt")
        // Once added, the new word is the only completion for its prefix, so the list holds just
        // that word.
        assertEquals(listOf("grammargpt"), dictionary.predictCurrentWord(3, "grammarg"))
    }

    @Test
    fun ngramsPredictTheNextWordFromPredictorDb() {
        val ngrams = EnNgramDictionaryDatabaseHelper(context)
        // Arguments follow a SQLite query: a selection with ? placeholders, its arguments, an
        // order and a limit given as text; "3" keeps the three most frequent pairs, highest first.
        val next = ngrams.predictBiGramWords("FIRST_WORD = ?", arrayOf("hello"), "FREQUENCY DESC", "3")
        assertEquals(listOf("world", "there", "everyone"), next.map { it.secondWord })
        // A null limit returns every match; single() needs exactly one trigram after "how are".
        val third = ngrams.predictTriGramWords("FIRST_WORD = ? AND SECOND_WORD = ?", arrayOf("how", "are"), "FREQUENCY DESC", null)
        assertEquals("you", third.single().thirdWord)
        assertEquals("hello", ngrams.predictUniGramWords("WORLD = ?", arrayOf("hello"), null, "1").single().world)
    }

    @Test
    fun predictorSendsSuggestionsForTypedText() {
        val results = mutableListOf<List<String>>()
        val predictor = WordPredictor(context)
        predictor.setKeyboardCore(object : PredictionListener {
            override fun onPredictResult(list: List<String>) {
                results.add(list)
            }
        })
        // results[i] pairs with the i-th call only if each call delivers one list before
        // returning: a partial word gets corrections, a word and a space gets next words, empty
        // text gets an empty list.
        predictor.handlePredict("helo")
        predictor.handlePredict("hello ")
        predictor.handlePredict("")
        assertEquals("hello", results[0].first())
        assertEquals(listOf("world", "there", "everyone"), results[1])
        assertEquals(emptyList<String>(), results[2])
        assertEquals("world", predictor.correctEnWord("wrld"))
    }
}
