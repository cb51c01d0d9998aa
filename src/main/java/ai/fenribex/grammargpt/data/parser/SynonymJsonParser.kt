/*
 * Turns raw text into a list of Synonym models and returns an empty list rather than null on every
 * failure. parse first reads the whole text as a JSON array of SynonymDto. If that yields nothing,
 * it strips empty-string fields, cuts from the first '[' to the last ']' and tries again. The work
 * runs on Dispatchers.Default.
 */
package ai.fenribex.grammargpt.data.parser

import ai.fenribex.grammargpt.data.GsonProvider
import ai.fenribex.grammargpt.data.dto.synonym.SynonymDto
import ai.fenribex.grammargpt.data.mapper.SynonymMapper
import ai.fenribex.grammargpt.domain.model.Synonym
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object SynonymJsonParser {
    suspend fun parse(rawString: String): List<Synonym> {
        return withContext(Dispatchers.Default) {
            if (rawString.isEmpty()) return@withContext emptyList()
            // An empty result also triggers the fallback, so a valid "[]" is parsed twice and
            // still gives an empty list.
            parseList(rawString).ifEmpty {
                parseTextList(rawString)
            }
        }
    }

    private class SynonymTypeToken : TypeToken<List<SynonymDto>?>()

    private fun parseList(dtoString: String): List<Synonym> {
        if (dtoString.isEmpty() == true) {
            return emptyList()
        }
        return try {
            val dtoList: List<SynonymDto>? = GsonProvider.get().fromJson(dtoString, SynonymTypeToken().type)
            // A null list from Gson maps to an empty list, and an exception in the mapper for one
            // element discards the whole list.
            dtoList?.map { SynonymMapper.map(it) } ?: emptyList()
        }catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * Extracts the part between the first '[' and the last ']' of the text
     * and retries the parsing with it.
     */
    private fun parseTextList(dtoString: String): List<Synonym> {
        val string = dtoString.replace(Regex("(, \"\\w+\": \"\")|(\"\\w+\": \"\",)"), "")
        val openingIndex: Int = string.indexOfFirst { it == '[' }
        if (openingIndex == -1) return emptyList()
        val closingIndex: Int = string.indexOfLast { it == ']' }
        if (closingIndex == -1) return emptyList()
        try {
            val jsonString = string.subSequence(openingIndex, closingIndex + 1).toString()
            return parseList(jsonString)
        }catch (e: Exception) {
            return emptyList()
        }
    }

}
