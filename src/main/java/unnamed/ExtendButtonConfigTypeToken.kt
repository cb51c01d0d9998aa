/*
 * Gson type token whose subclass captures ExtendButtonConfig for reflective deserialization.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class ExtendButtonConfigTypeToken : TypeToken<ExtendButtonConfig>()
