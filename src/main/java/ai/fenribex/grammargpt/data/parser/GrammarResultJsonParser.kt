/*
 * Reads and writes GrammarResult directly as JSON, with a new Gson instance on each call and no
 * DTO mapping or text recovery. parse returns null for empty or malformed text, and both methods
 * run on Dispatchers.Default.
 */
package ai.fenribex.grammargpt.data.parser

import ai.fenribex.grammargpt.domain.model.GrammarResult
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object GrammarResultJsonParser {
    suspend fun parse(rawString: String): GrammarResult? {
        return withContext(Dispatchers.Default) {
            if (rawString.isEmpty()) return@withContext null
            try {
                val grammarResult = Gson().fromJson(rawString, GrammarResult::class.java)
                grammarResult
            }catch (e: Exception) {
                null
            }
        }
    }

    suspend fun serialize(grammarResult: GrammarResult): String {
        return withContext(Dispatchers.Default) {
            Gson().toJson(grammarResult)
        }
    }
}
