/*
 * Subclassing TypeToken keeps the List<EndpointConfig> element type available to Gson at runtime.
 */
package unnamed

import com.google.gson.reflect.TypeToken

internal class EndpointConfigListToken : TypeToken<List<EndpointConfig>>()
