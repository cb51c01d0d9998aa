package unnamed

import ai.fenribex.grammargpt.data.dto.synonym.SynonymDto
import com.google.gson.reflect.TypeToken

/**
 * TypeToken for deserializing a List<SynonymDto> with Gson.
 */
internal class SynonymListTypeToken : TypeToken<List<SynonymDto>>()
