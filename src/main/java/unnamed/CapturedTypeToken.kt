/*
 * Subclasses Gson's TypeToken so JsonPayload's full type is kept at runtime.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class CapturedTypeToken : TypeToken<JsonPayload>()
