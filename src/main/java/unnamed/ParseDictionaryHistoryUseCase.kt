package unnamed

import ai.fenribex.grammargpt.data.parser.ApiResponseParser

/** Parses the stored output of a dictionary history row into its entry. */
class ParseDictionaryHistoryUseCase(private val dictionaryRepository: DictionaryRepository) {
    suspend operator fun invoke(resultOutput: String): DictionaryEntry? = ApiResponseParser.parseDictionary(resultOutput)
}
