/*
 * Captures GrammarExplanationDto as a Gson TypeToken, keeping its generic type for
 * deserialization.
 */
package unnamed

import ai.fenribex.grammargpt.data.dto.grammar.GrammarExplanationDto
import com.google.gson.reflect.TypeToken

class GrammarExplanationTypeToken : TypeToken<GrammarExplanationDto>()
