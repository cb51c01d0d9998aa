package unnamed

import com.google.gson.reflect.TypeToken

import java.util.HashMap

/**
 * Type for map of String to String
 */
class StringMapTypeToken : TypeToken<HashMap<String, String>>()
