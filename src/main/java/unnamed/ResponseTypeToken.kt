/*
 * Gson TypeToken subclass that captures PaywallConfig as the type to parse.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class ResponseTypeToken : TypeToken<PaywallConfig>()
