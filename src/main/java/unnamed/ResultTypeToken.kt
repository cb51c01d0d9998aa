/*
 * Gson TypeToken subclass that captures the type HelpConfig? for deserialization.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class ResultTypeToken : TypeToken<HelpConfig?>()
