/*
 * Asks the repository to explain a text's grammar. On success it saves the input, explanation and
 * corrected sentence to history, then returns the explanation with usage and the history id; any
 * other result is returned unchanged. Params is a hand-written value class whose hashCode and
 * toString include a fixed saveToHistory flag of true.
 */
package ai.fenribex.grammargpt.domain.usecase.grammar

import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.data.repository.HistoryRepositoryImpl
import ai.fenribex.grammargpt.domain.model.GrammarExplanation
import ai.fenribex.grammargpt.domain.usecase.BaseUseCase
import unnamed.GrammarRepository
import unnamed.PageResult

class GrammarUseCase(
    private val repository: GrammarRepository,
    private val historyRepository: HistoryRepositoryImpl
) : BaseUseCase<GrammarUseCase.Params, PageResult>() {

    /** Parameters of a text request; the result is always saved to history. */
    class Params(
        val text: String,
        val source: UsageContext
    ) {

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            // Equality compares only text and source, which matches the fields hashCode uses, so
            // equal Params hash alike.
            return other is Params && text == other.text && source == other.source
        }

        override fun hashCode(): Int {
            // Works out to (text.hashCode() * 31 + source.hashCode()) * 31 + true.hashCode(), the
            // same formula a data class with text, source and a Boolean true would produce.
            val textHash = text.hashCode() * 31
            val sourceHash = (source.hashCode() + textHash) * 31
            return true.hashCode() + sourceHash
        }

        override fun toString(): String = "Params(text=$text, source=$source, saveToHistory=true)"
    }

    override suspend fun execute(params: Params): PageResult {
        return correctGrammar(params)
    }

    suspend fun correctGrammar(params: Params): PageResult {
        return when (val result = repository.explainGrammar(params.text, params.source)) {
            is ai.fenribex.grammargpt.domain.model.Result.Success -> {
                // The cast assumes the success value is a GrammarExplanation; any other type
                // throws ClassCastException here.
                val grammar = result.result as GrammarExplanation
                // A null explanation or corrected sentence is stored as an empty string, so the
                // history entry is still written.
                val explanation = grammar.explanation ?: ""

                val historyEntry = HistoryEntryParams(
                    params.text,
                    explanation,
                    grammar.correctedSentence ?: "",
                )

                val historyId = historyRepository.insert(historyEntry)
                return ai.fenribex.grammargpt.domain.model.Result.Success(
                    grammar,
                    result.usage, historyId
                )
            }
            else -> result
        }
    }
}
