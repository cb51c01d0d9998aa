/*
 * Turns raw text into a GrammarExplanation, or null when it cannot be read. parse first tries the
 * whole text as GrammarExplanationDto JSON. If that gives null, it strips empty-string fields,
 * cuts from the first '{' to the last '}' and tries again, so an object surrounded by other prose
 * can still be read. The work runs on Dispatchers.Default, and any exception from Gson or the
 * mapper becomes null.
 */
package ai.fenribex.grammargpt.data.parser

import ai.fenribex.grammargpt.data.GsonProvider
import ai.fenribex.grammargpt.data.dto.grammar.GrammarExplanationDto
import ai.fenribex.grammargpt.data.mapper.GrammarExplanationMapper
import ai.fenribex.grammargpt.domain.model.GrammarExplanation
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object GrammarExplanationJsonParser {
    suspend fun parse(rawString: String): GrammarExplanation? {
        return withContext(Dispatchers.Default) {
            if (rawString.isEmpty()) return@withContext null
            parseDto(rawString) ?: parseDtoFromText(rawString)

        }
    }

    /**
     * The subclass lets Gson see the generic GrammarExplanationDto type.
     */
    private class GrammarExplanationTypeToken : TypeToken<GrammarExplanationDto?>()
    private fun parseDto(dtoString: String): GrammarExplanation? {
        if (dtoString.isEmpty() == true) {
            return null
        }
        return try {
            val dto: GrammarExplanationDto? = GsonProvider.get().fromJson(dtoString, GrammarExplanationTypeToken().type)
            if (dto != null) {
                GrammarExplanationMapper.map(dto)
            } else {
                null
            }
        }catch (e: Exception) {
            null
        }
    }

    /**
     * Extracts the part between the first '{' and the last '}' of the text
     * and retries the parsing with it.
     */
    private fun parseDtoFromText(dtoString: String): GrammarExplanation? {
        // Removes each empty-string field with one adjacent comma, so {"a": "x", "b": ""} becomes
        // {"a": "x"}.
        val string = dtoString.replace(Regex("(, \"\\w+\": \"\")|(\"\\w+\": \"\",)"), "")
        val openingIndex: Int = string.indexOfFirst { it == '{' }
        if (openingIndex == -1) return null
        val closingIndex: Int = string.indexOfLast { it == '}' }
        if (closingIndex == -1) return null
        try {
            // Using the last '}' keeps nested objects whole. A '}' before the first '{' makes
            // subSequence throw, which the catch below turns into null.
            val jsonString = string.subSequence(openingIndex, closingIndex + 1).toString()
            return parseDto(jsonString)
        }catch (e: Exception) {
            return null
        }
    }

}
