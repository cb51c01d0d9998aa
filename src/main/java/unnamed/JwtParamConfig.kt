package unnamed

import com.google.gson.annotations.SerializedName

/** The backend's address and token settings (remote key jwtParam). */
data class JwtParamConfig(
    @SerializedName("baseUrl")
    val baseUrl: String? = null,
    @SerializedName("token")
    val token: String? = null,
    @SerializedName("timeExp")
    val timeExp: Int? = null,
    @SerializedName("secret")
    val secret: String? = null,
)

/** The same jwtParam block, under the name FallbackConfig gives it. */
typealias PurchaseConfig = JwtParamConfig
