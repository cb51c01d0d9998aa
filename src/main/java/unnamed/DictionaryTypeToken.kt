/*
 * Captures the DictionaryDto type for Gson so its generic information survives at runtime.
 */
package unnamed

import ai.fenribex.grammargpt.data.dto.dictionary.DictionaryDto

import com.google.gson.reflect.TypeToken

class DictionaryTypeToken : TypeToken<DictionaryDto>()
