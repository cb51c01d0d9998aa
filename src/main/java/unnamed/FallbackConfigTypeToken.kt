package unnamed

import com.google.gson.reflect.TypeToken

/**
 * Type token for FallbackConfig.
 */
class FallbackConfigTypeToken : TypeToken<FallbackConfig>()
