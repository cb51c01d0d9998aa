/*
 * Subclassing TypeToken keeps the GenerateTokensRequest type available to Gson at runtime.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class ConfigTypeToken : TypeToken<GenerateTokensRequest>()
