/*
 * Captures List<ConsumableCreditConfig> as a Gson TypeToken, so deserialization keeps the element
 * type.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class ResultListTypeToken : TypeToken<List<ConsumableCreditConfig>>()
