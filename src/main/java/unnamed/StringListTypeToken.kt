package unnamed

import com.google.gson.reflect.TypeToken

/**
 * Helper type token so Gson knows the target list element type.
 */
class StringListTypeToken : TypeToken<List<String>>()
