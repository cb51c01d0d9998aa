/*
 * Turns raw text into a Dictionary, or null when it cannot be read. parse first tries the whole
 * text as DictionaryDto JSON. If that gives null, it strips empty-string fields, cuts from the
 * first '[' to the last ']' and tries again, so JSON inside other prose can still be read. The
 * work runs on Dispatchers.Default and any exception becomes null.
 */
package ai.fenribex.grammargpt.data.parser

import ai.fenribex.grammargpt.data.GsonProvider
import ai.fenribex.grammargpt.data.dto.dictionary.DictionaryDto
import ai.fenribex.grammargpt.data.mapper.DictionaryMapper
import ai.fenribex.grammargpt.domain.model.Dictionary
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object DictionaryJsonParser {
    suspend fun parse(rawString: String): Dictionary? {
        return withContext(Dispatchers.Default) {
            if (rawString.isEmpty()) return@withContext null
            parseDto(rawString) ?: parseDtoFromText(rawString)
        }
    }
    /**
     * The subclass keeps the generic DictionaryDto type available to Gson at runtime.
     */
    private class DictionaryTypeToken : TypeToken<DictionaryDto?>()
    private fun parseDto(dtoString: String): Dictionary? {
        if (dtoString.isEmpty() == true) {
            return null
        }
        return try {
            val dto: DictionaryDto? = GsonProvider.get().fromJson(dtoString, DictionaryTypeToken().type)
            if (dto != null) {
                return DictionaryMapper.map(dto)
            }
            null
        }catch (e: Exception) {
            null
        }
    }

    /**
     * Extracts the part between the first '[' and the last ']' of the text
     * and retries the parsing with it.
     */
    private fun parseDtoFromText(dtoString: String): Dictionary? {
        // Removes each field whose value is an empty string, together with one neighbouring comma,
        // so {"a": "x", "b": ""} becomes {"a": "x"}.
        val string = dtoString.replace(Regex("(, \"\\w+\": \"\")|(\"\\w+\": \"\",)"), "")
        val openingIndex: Int = string.indexOfFirst { it == '[' }
        if (openingIndex == -1) return null
        val closingIndex: Int = string.indexOfLast { it == ']' }
        if (closingIndex == -1) return null
        try {
            // If the last ']' comes before the first '[', subSequence throws and the catch below
            // returns null.
            val jsonString = string.subSequence(openingIndex, closingIndex + 1).toString()
            return parseDto(jsonString)
        }catch (e: Exception) {
            return null
        }
    }

}
