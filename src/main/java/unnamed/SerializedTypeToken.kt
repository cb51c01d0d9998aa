package unnamed

import com.google.gson.reflect.TypeToken

/**
 * Type token for RefreshTokensRequest.
 */
class SerializedTypeToken : TypeToken<RefreshTokensRequest>()
