package ai.fenribex.grammargpt.data.parser

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.GrammarResult
import unnamed.GsonHolder

/**
 * Parses and serializes grammar check results.
 * All parsing work runs on Dispatchers.IO.
 */
object GrammarResultParser {

    /**
     * Parses a GrammarResult from a JSON string.
     * Runs on Dispatchers.IO — safe to call from any coroutine context.
     */
    suspend fun parse(json: String): GrammarResult =
        withContext(Dispatchers.IO) { GsonHolder.getGson().fromJson(json, GrammarResult::class.java) }

    /**
     * Serializes a GrammarResult to a JSON string.
     * Runs on Dispatchers.IO — safe to call from any coroutine context.
     */
    suspend fun serialize(result: GrammarResult): String =
        withContext(Dispatchers.IO) { GsonHolder.getGson().toJson(result) }
}
