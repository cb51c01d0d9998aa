package ai.fenribex.grammargpt.data.parser

import ai.fenribex.grammargpt.data.dto.dictionary.DictionaryDto
import ai.fenribex.grammargpt.data.dto.grammar.GrammarExplanationDto
import ai.fenribex.grammargpt.data.dto.synonym.SynonymDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.DictionaryEntry
import unnamed.DictionaryTypeToken
import unnamed.DictionaryMapper
import unnamed.GrammarExplanation
import unnamed.GrammarExplanationTypeToken
import unnamed.GsonHolder
import unnamed.SynonymData
import unnamed.SynonymListTypeToken

/**
 * Parses JSON responses into domain models.
 * All parsing work runs on Dispatchers.IO.
 */
object ApiResponseParser {

    // -------------------------------------------------------------------------
    // Dictionary
    // -------------------------------------------------------------------------

    /**
     * Parses a normal dictionary API response.
     * Returns null if the text is not a valid dictionary response.
     * Runs on Dispatchers.IO — safe to call from any coroutine context.
     */
    suspend fun parseDictionary(text: String): DictionaryEntry? =
        withContext(Dispatchers.IO) { parseDictionaryDto(text) }

    // -------------------------------------------------------------------------
    // Grammar Explanation
    // -------------------------------------------------------------------------

    /**
     * Parses a grammar explanation response.
     * Returns null if the text is not a valid grammar explanation.
     * Runs on Dispatchers.IO — safe to call from any coroutine context.
     */
    suspend fun parseGrammarExplanation(text: String): GrammarExplanation? =
        withContext(Dispatchers.IO) { parseGrammarExplanationDto(text) }

    // -------------------------------------------------------------------------
    // Synonyms
    // -------------------------------------------------------------------------

    /**
     * Parses a synonym list response.
     * Returns an empty list if the text is empty or not a valid JSON array.
     * Runs on Dispatchers.IO — safe to call from any coroutine context.
     */
    suspend fun parseSynonyms(text: String): List<SynonymData> =
        withContext(Dispatchers.IO) { parseSynonymList(text) }

    // ------------------------------------------------------------------
    // Helpers
    // ------------------------------------------------------------------

    fun parseDictionaryDto(jsonResponse: String): DictionaryEntry? {
        // Empty input returns null without calling Gson.
        if (jsonResponse.isEmpty()) return null
        return try {
            val dto = GsonHolder.getGson().fromJson<DictionaryDto>(jsonResponse, DictionaryTypeToken().type)
            // A JSON body of null gives a null dto, so mapping is skipped and null is returned.
            dto?.let { DictionaryMapper.toEntry(it) }
        } catch (e: Exception) {
            // Malformed JSON and exceptions thrown by the mapper both end up here as null rather
            // than propagating.
            null
        }
    }

    /**
     * Called directly, these helpers run on the caller's thread; only the suspend wrappers switch
     * to Dispatchers.IO.
     */
    fun parseGrammarExplanationDto(jsonResponse: String): GrammarExplanation? {
        if (jsonResponse.isEmpty()) return null
        return try {
            val dto = GsonHolder.getGson().fromJson<GrammarExplanationDto>(jsonResponse, GrammarExplanationTypeToken().type)
            dto?.let { GrammarExplanation(it.correctedSentence, it.explanation, it.isCorrect) }
        } catch (e: Exception) {
            // Any parse failure returns null, the same result as empty input.
            null
        }
    }

    fun parseSynonymList(jsonResponse: String): List<SynonymData> {
        // Empty input gives an empty list, never null.
        if (jsonResponse.isEmpty()) return emptyList()
        return try {
            // A JSON body of null fails on this non-null assignment and is caught below as an
            // empty list.
            val dtos: List<SynonymDto> = GsonHolder.getGson().fromJson(jsonResponse, SynonymListTypeToken().type)
            dtos.map { SynonymData(word = it.word, example = it.example) }
        } catch (e: Exception) {
            // Malformed JSON, or a body that is not an array, gives an empty list here.
            emptyList()
        }
    }
}
