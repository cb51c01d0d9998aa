package unnamed

import android.util.Base64
import com.google.gson.annotations.SerializedName
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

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

/** A signed token; prints as its compact form. */
class JwtToken(val value: String) {
    override fun toString(): String = value
}

/** An HS256 JWT issued now, expiring after timeExp minutes, signed with the secret. */
fun JwtParamConfig.createJwtToken(): JwtToken {
    fun b64(bytes: ByteArray) = Base64.encodeToString(bytes, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
    val now = System.currentTimeMillis() / 1000
    val header = b64("""{"alg":"HS256","typ":"JWT"}""".toByteArray())
    val payload = b64("""{"token":"${token.orEmpty()}","iat":$now,"exp":${now + (timeExp ?: 5) * 60}}""".toByteArray())
    val mac = Mac.getInstance("HmacSHA256")
    mac.init(SecretKeySpec(secret.orEmpty().ifEmpty { " " }.toByteArray(), "HmacSHA256"))
    return JwtToken("$header.$payload.${b64(mac.doFinal("$header.$payload".toByteArray()))}")
}

object MetadataHelpers {
    const val DEFAULT_BASE_URL = "https://api.backend.example/grammar/api/"

    @JvmStatic
    fun getBaseUrlOrDefault(param: JwtParamConfig): String = param.baseUrl?.takeIf { it.isNotEmpty() } ?: DEFAULT_BASE_URL

    @JvmStatic
    fun createJwtToken(param: JwtParamConfig): JwtToken = param.createJwtToken()
}
