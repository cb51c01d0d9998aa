/*
 * Builds an HS256 JSON Web Token string. The header and payload are JSON turned into UTF-8 bytes
 * and encoded as URL-safe Base64. The signature is an HMAC-SHA256 over "header.payload" with the
 * given secret. The public constructor fills the payload with token and exp and then signs.
 * toString joins header, payload and signature with dots.
 */
package ai.fenribex.grammargpt.models

import android.util.Base64
import org.json.JSONException
import org.json.JSONObject
import java.nio.charset.StandardCharsets
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.util.logging.Level
import java.util.logging.Logger
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class JWebToken private constructor() {

    companion object {

        private const val JWT_HEADER = "{\"alg\":\"HS256\",\"typ\":\"JWT\"}"

        private fun encode(jsonObject: JSONObject): String {
            return encode(jsonObject.toString().toByteArray(StandardCharsets.UTF_8))
        }
        private fun encode(toEncode: ByteArray): String {
            // Uses the URL-safe alphabet with no padding and no line breaks, as JWT segments need.
            return Base64.encodeToString(toEncode, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
        }
    }


    private var payload: JSONObject = JSONObject()
    private var encodedHeader: String? = null
    private var signature: String? = null

    /**
     * Runs before the secondary constructor body, so encodedHeader is set before signing.
     */
    init {
        try {
            encodedHeader = encode(JSONObject(JWT_HEADER))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Any exception makes this return null, and toString then prints null as the signature.
     */
    private fun hmacSha256(data: String, secret: String): String? {

        try {
            val sha256_HMAC = Mac.getInstance("HmacSHA256")

            val secretKey = SecretKeySpec(secret.toByteArray(StandardCharsets.UTF_8), "HmacSHA256")

            sha256_HMAC.init(secretKey)
            return encode(sha256_HMAC.doFinal(data.toByteArray(StandardCharsets.UTF_8)))

        } catch (ex: NoSuchAlgorithmException) {
            Logger.getLogger(JWebToken::class.java.name).log(Level.SEVERE, ex.message, ex)
        } catch (ex: InvalidKeyException) {
            Logger.getLogger(JWebToken::class.java.name).log(Level.SEVERE, ex.message, ex)
        } catch (ex:Exception){
        }

        return null
    }

    override fun toString(): String = "$encodedHeader.${encode(payload)}.$signature"

    /** [secret] is the signing key that the verifier shares; it has no built-in value and may not be empty. */
    constructor(secret: String, token: String?, expires: Long) : this() {
        // Throws IllegalArgumentException before the payload is touched.
        require(secret.isNotEmpty()) { "A token needs a signing secret" }
        try {
            // With org.json, putting a null token leaves no "token" key.
            payload.put("token", token)
            payload.put("exp", expires)
            // Signs exactly the first two segments that toString emits, so both puts must come
            // first.
            signature = hmacSha256(
                "$encodedHeader.${encode(payload)}",
                secret
            )
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
