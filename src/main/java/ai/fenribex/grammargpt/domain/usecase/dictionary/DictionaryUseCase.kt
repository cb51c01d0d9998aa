package ai.fenribex.grammargpt.domain.usecase.dictionary

import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.data.repository.HistoryRepositoryImpl
import ai.fenribex.grammargpt.domain.usecase.BaseUseCase
import unnamed.DictionaryRepository
import unnamed.LookupParams
import unnamed.OtherResult
import ai.fenribex.grammargpt.domain.model.Result

/**
 * Tra từ. 2 bước:
 *  1. Gọi API [DictionaryRepository.lookup] → nhận raw response + dictionary (parsed).
 *  2. Nếu parsed OK → lưu row history endpoint=DICTIONARY với paragraphInput=word,
 *     resultOutputRaw=raw. Trả về `Result.Success(dictionary, usage, historyId)`.
 *
 * Nếu parse fail → trả về Success với value=null (không lưu history).
 */
class DictionaryUseCase(
    private val repository: DictionaryRepository,
    private val historyRepository: HistoryRepositoryImpl,
) : BaseUseCase<LookupParams, Result<*>>() {

    override suspend fun execute(params: LookupParams): Result<*> {
        return when (
                val result = repository.lookup(params.word, params.source)) {
                    is Result.Success -> {
                        val parsed = result.value
                        var historyId: Long? = null
                        // A history row is written only when the response parsed. Otherwise this
                        // is still a Success, with a null value and a null historyId.
                        if (parsed.dictionary != null) {
                            // If this insert throws, BaseUseCase turns the whole call into a
                            // Failure, even though the lookup itself succeeded.
                            historyId = historyRepository.insert(
                                OtherResult(
                                    paragraphInput = params.word,
                                    endpoint = Endpoint.DICTIONARY,
                                    resultOutputRaw = parsed.raw,
                                ))
                        }
                        // The result carries the parsed dictionary, not the raw text. The raw text
                        // goes only to history.
                        Result.Success(value = parsed.dictionary, usage = result.usage, historyId = historyId)
                    }
                    is Result.Failure -> result
                }
        }
}
