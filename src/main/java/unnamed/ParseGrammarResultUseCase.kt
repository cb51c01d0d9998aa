package unnamed

import ai.fenribex.grammargpt.data.parser.GrammarResultParser

/** Reads a grammar result from the JSON a grammar check answers with; null when it isn't one. */
class ParseGrammarResultUseCase {
    suspend operator fun invoke(json: String): GrammarResult? =
        try {
            GrammarResultParser.parse(json)
        } catch (e: Exception) {
            null
        }
}
