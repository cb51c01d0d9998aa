/*
 * Carries the full generic AdConfig type so Gson can deserialize into it.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class AdConfigTypeToken : TypeToken<AdConfig>()
