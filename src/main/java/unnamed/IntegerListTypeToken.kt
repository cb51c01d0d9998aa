/*
 * Captures the List<Int> type at runtime so Gson can deserialize integer lists.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class IntegerListTypeToken : TypeToken<List<Int>>()
