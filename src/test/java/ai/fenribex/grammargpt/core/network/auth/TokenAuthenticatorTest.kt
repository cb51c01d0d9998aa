package ai.fenribex.grammargpt.core.network.auth

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import co.solvaza.library.managers.BillingClientManager2
import com.solvaza.appcheck.auth.AuthManager
import com.solvaza.appcheck.auth.repository.AuthValidatorClient
import com.solvaza.appcheck.auth.repository.AuthValidatorLocalRepository
import com.solvaza.appcheck.auth.repository.AuthValidatorServerRepository
import com.solvaza.appcheck.manager.AppCheckManager
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AuthHeaderInterceptor
import java.util.concurrent.Executors

/**
 * The app's request auth against the backend stand-in: the header interceptor sends the cached
 * token, a 401 makes the authenticator fetch a new one (App Check, then the auth-validator), once.
 */
@RunWith(RobolectricTestRunner::class)
class TokenAuthenticatorTest {

    @Test
    fun expiredTokenIsRenewedOnce() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val tokenProvider = TokenProvider(
            BillingClientManager2(app, emptyMap()),
            AuthManager(
                AppCheckManager(app),
                AuthValidatorLocalRepository(app),
                AuthValidatorServerRepository(AuthValidatorClient("$baseUrl/auth-validator/", "TESTDEVICE", emptyList())),
            ),
        )
        val client = OkHttpClient.Builder()
            .addInterceptor(AuthHeaderInterceptor(tokenProvider, "TESTDEVICE"))
            .authenticator(TokenAuthenticator(tokenProvider))
            .build()

        fun post(): Int {
            val request = Request.Builder().url("$baseUrl/grammar/api/v5/grammars/check")
                .post("""{"content":"i has a apple","source":"in_app"}""".toRequestBody("application/json".toMediaType())).build()
            // App Check answers on the main thread: keep the main looper going while OkHttp waits.
            val call = Executors.newSingleThreadExecutor().submit<Int> { client.newCall(request).execute().use { it.code } }
            while (!call.isDone) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
            return call.get()
        }

        assertEquals(200, post())
        val first = tokenProvider.cachedToken
        Thread.sleep((ACCESS_TTL_SECONDS + 1) * 1000L)
        assertEquals(200, post())
        assertNotEquals(first, tokenProvider.cachedToken)
    }

    companion object {
        private const val ACCESS_TTL_SECONDS = 2
        private lateinit var server: Process
        private lateinit var baseUrl: String

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            server = ProcessBuilder("python3", "stubs/backend/server.py", "0", "--access-ttl", "$ACCESS_TTL_SECONDS")
                .redirectError(ProcessBuilder.Redirect.INHERIT)
                .start()
            baseUrl = "http://127.0.0.1:" + server.inputStream.bufferedReader().readLine().removePrefix("listening on ").trim()
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() {
            server.destroy()
        }
    }
}
