package com.android.ngram_text_prediction

import android.content.Context
import com.android.ngram_text_prediction.database.EnDictionaryDatabaseHelper
import com.android.ngram_text_prediction.database.EnNgramDictionaryDatabaseHelper
import unnamed.PredictionListener

/**
 * Predicts words for the text before the cursor: while a word is being typed, its correction and
 * completions from en.db; after a space, the words that follow the last three, two or one words
 * in predictor.db.
 */
class WordPredictor(context: Context) {
    private val dictionary = EnDictionaryDatabaseHelper(context)
    private val ngrams = EnNgramDictionaryDatabaseHelper(context)
    private var keyboardCore: PredictionListener? = null

    fun setKeyboardCore(listener: PredictionListener?) {
        keyboardCore = listener
    }

    /** Sends the predictions for [text] to the keyboard core. */
    fun handlePredict(text: String) {
        keyboardCore?.onPredictResult(predict(text))
    }

    fun predict(text: String): List<String> {
        val words = text.lowercase().split(Regex("[^a-z']+")).filter { it.isNotEmpty() }
        if (words.isEmpty()) return emptyList()
        val result = LinkedHashSet<String>()
        if (text.last().isLetter()) {
            val word = words.last()
            correctEnWord(word)?.let { result.add(it) }
            result.addAll(dictionary.predictCurrentWord(MAX_WORDS, word))
            return result.take(MAX_WORDS)
        }
        val n = words.size
        val order = "FREQUENCY DESC"
        if (n >= 3) ngrams.predictFourGramWords(
            "FIRST_WORD = ? AND SECOND_WORD = ? AND THIRD_WORD = ?",
            arrayOf(words[n - 3], words[n - 2], words[n - 1]), order, "$MAX_WORDS"
        ).mapTo(result) { it.fourthWord }
        if (n >= 2) ngrams.predictTriGramWords(
            "FIRST_WORD = ? AND SECOND_WORD = ?", arrayOf(words[n - 2], words[n - 1]), order, "$MAX_WORDS"
        ).mapTo(result) { it.thirdWord }
        ngrams.predictBiGramWords("FIRST_WORD = ?", arrayOf(words[n - 1]), order, "$MAX_WORDS")
            .mapTo(result) { it.secondWord }
        return result.take(MAX_WORDS)
    }

    /** The closest known word for [word], or null when it is known or nothing is close. */
    fun correctEnWord(word: String): String? = dictionary.correctCurrentWord(word.lowercase())

    companion object {
        private const val MAX_WORDS = 3
    }
}
