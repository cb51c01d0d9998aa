package ai.fenribex.grammargpt.domain.usecase.dictionary

import ai.fenribex.grammargpt.data.parser.ApiResponseParser
import ai.fenribex.grammargpt.data.repository.HistoryRepositoryImpl
import unnamed.DictionaryRepository
import unnamed.DictionaryResult

/**
 * Replay một dictionary history row — đọc raw JSON từ DB và dùng parser
 * để dựng lại dictionary. KHÔNG append history (đây là replay, không
 * phải lookup mới).
 *
 * Trả null nếu row không có raw response.
 */
class LoadDictionaryHistoryUseCase(
    private val dictionaryRepository: DictionaryRepository,
    private val historyRepository: HistoryRepositoryImpl,
) {
    suspend operator fun invoke(id: Long): DictionaryResult? {
        val entry = historyRepository.getById(id)
        // A row with no input gives an empty word rather than null.
        val word = entry.paragraphInput.orEmpty()
        // No stored raw means nothing to replay. Replay never appends a history row.
        val raw = entry.resultOutput ?: return null
                val parsed = ApiResponseParser.parseDictionary(raw)
        return DictionaryResult(
            userInput = word,
            dictionary = parsed,
        )
    }
}
