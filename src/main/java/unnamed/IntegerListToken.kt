/*
 * Subclassing TypeToken preserves the erased List<Int> type for Gson.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class IntegerListToken : TypeToken<List<Int>>() {}
