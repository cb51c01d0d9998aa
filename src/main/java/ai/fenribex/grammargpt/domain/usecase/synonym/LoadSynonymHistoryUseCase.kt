/*
 * Rebuilds a saved synonym lookup from its history record. The stored output is parsed back into
 * items and paired with the original input word.
 */
package ai.fenribex.grammargpt.domain.usecase.synonym

import ai.fenribex.grammargpt.data.parser.ApiResponseParser
import ai.fenribex.grammargpt.data.repository.HistoryRepositoryImpl
import ai.fenribex.grammargpt.data.repository.SynonymRepository
import unnamed.SynonymCompletionRepository
import unnamed.SynonymHistoryEntry

class LoadSynonymHistoryUseCase(
    private val synonymRepository: SynonymCompletionRepository,
    private val historyRepository: HistoryRepositoryImpl,
) {
    suspend operator fun invoke(historyId: Long): SynonymHistoryEntry? {
        val history = historyRepository.getById(historyId)
        // A missing input falls back to an empty word. A missing output makes the method return
        // null, because there is nothing to parse.
        val word = history.paragraphInput ?: ""
        val resultOutput = history.resultOutput ?: return null
        synonymRepository as SynonymRepository
        val items = ApiResponseParser.parseSynonyms(resultOutput)
        return SynonymHistoryEntry(word, items)
    }
}
