/*
 * Subclassing TypeToken preserves the erased List<String> type for Gson.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class StringListToken : TypeToken<List<String>>() {}
