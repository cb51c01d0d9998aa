/*
 * Asks the synonym repository's ANTONYM endpoint for one word's antonyms. On success it writes a
 * history record and returns a page that carries that record's id. A Failure2 goes straight back
 * to the caller, and history is never touched on that path.
 */
package ai.fenribex.grammargpt.domain.usecase.synonym

import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.data.repository.HistoryRepositoryImpl
import ai.fenribex.grammargpt.data.repository.SynonymRepository
import ai.fenribex.grammargpt.domain.usecase.BaseUseCase
import unnamed.Failure2
import unnamed.OtherResult
import unnamed.WordParams
import unnamed.PageResult
import unnamed.PageSuccess
import unnamed.SynonymCompletionRepository
import unnamed.SynonymResult

class AntonymUseCase(
    private val repository: SynonymCompletionRepository,
    private val historyRepository: HistoryRepositoryImpl
) : BaseUseCase<WordParams, PageResult>() {

    override suspend fun execute(params: WordParams): PageResult {
        // The cast requires the injected repository to be a SynonymRepository. params.source
        // travels with the request as its usage context.
        return when (val result = (repository as SynonymRepository).completionWithWord(
            Endpoint.ANTONYM,
            params.word,
            usageContext = params.source
        )) {
            is Failure2 -> result
            is PageSuccess -> {
                // The record stores the result's word field as output, not the item list.
                // LoadSynonymHistoryUseCase later rebuilds the items by parsing a record's
                // resultOutput.
                val id = historyRepository.insert(
                    OtherResult(
                        params.word,
                        Endpoint.ANTONYM,
                        (result.value as SynonymResult).word
                    )
                )
                PageSuccess((result.value as SynonymResult).items, result.usage, id)
            }

        }
    }

}
