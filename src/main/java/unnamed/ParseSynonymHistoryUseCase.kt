package unnamed

import ai.fenribex.grammargpt.data.parser.ApiResponseParser

/** Parses the stored output of a synonym/antonym history row into its words. */
class ParseSynonymHistoryUseCase(private val synonymRepository: SynonymCompletionRepository) {
    suspend operator fun invoke(resultOutput: String): List<SynonymData> = ApiResponseParser.parseSynonyms(resultOutput)
}
