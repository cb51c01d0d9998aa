package unnamed

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** Parses this JSON as T; an empty or malformed value gives null instead of throwing. */
inline fun <reified T> String.tolerateJsonParsingError(): T? {
    if (isBlank()) return null
    return try {
        Gson().fromJson<T>(this, object : TypeToken<T>() {}.type)
    } catch (_: Exception) {
        null
    }
}
