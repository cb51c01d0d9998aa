/*
 * Builds a JWebToken, splits its string into three dot-separated parts, and recomputes the
 * HMAC-SHA256 of the first two parts under the same secret. That signature must match the third
 * part exactly, in URL-safe Base64 with no padding and no line breaks. A token made with an empty
 * secret must fail at construction.
 */
package ai.fenribex.grammargpt.models

import android.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

@RunWith(RobolectricTestRunner::class)
class JWebTokenTest {
    @Test
    fun tokenIsSignedWithTheGivenSecretAndAnEmptyOneIsRefused() {
        val token = JWebToken("shared-key", "abc", 1700000000L).toString()
        // The destructuring needs at least three parts; a token with fewer throws here before any
        // assertion runs.
        val (header, payload, signature) = token.split(".")
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec("shared-key".toByteArray(), "HmacSHA256")) }
        val expected = Base64.encodeToString(
            mac.doFinal("$header.$payload".toByteArray()), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING
        )
        assertEquals(expected, signature)

        // The check happens in the constructor, before any toString call.
        assertThrows(IllegalArgumentException::class.java) { JWebToken("", "abc", 1700000000L) }
    }
}
