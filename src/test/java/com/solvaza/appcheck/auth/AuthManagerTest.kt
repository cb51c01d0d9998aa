package com.solvaza.appcheck.auth

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.solvaza.appcheck.auth.repository.AuthValidatorClient
import com.solvaza.appcheck.auth.repository.AuthValidatorLocalRepository
import com.solvaza.appcheck.auth.repository.AuthValidatorServerRepository
import com.solvaza.appcheck.manager.AppCheckManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AuthParams
import unnamed.StatusResult
import unnamed.TokenResult

/**
 * Tokens from the auth-validator stand-in (stubs/backend/server.py), as the app gets them: an App
 * Check token, then generate, and once the access token has expired a new one.
 */
@RunWith(RobolectricTestRunner::class)
class AuthManagerTest {

    private fun fetch(manager: AuthManager, params: AuthParams): StatusResult<TokenResult> {
        // App Check hands its token over on the main thread, so the main looper keeps going.
        val call = CoroutineScope(Dispatchers.IO).async { manager.fetchAuthResult(params).first() }
        val deadline = System.currentTimeMillis() + 30_000
        while (!call.isCompleted && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return runBlocking { call.await() }
    }

    private fun accessHeader(result: StatusResult<TokenResult>): String {
        assertTrue(result.toString(), result is StatusResult.Success)
        val tokens = (result as StatusResult.Success).tokenResult.tokens!!
        assertTrue(tokens.isAccessTokenUsable)
        return tokens.authorizationHeader
    }

    @Test
    fun expiredAccessTokenIsRenewed() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val manager = AuthManager(
            AppCheckManager(app),
            AuthValidatorLocalRepository(app),
            AuthValidatorServerRepository(AuthValidatorClient("$baseUrl/auth-validator/", "TESTDEVICE", emptyList())),
        )
        val first = accessHeader(fetch(manager, AuthParams(null, isPremium = true, forceRefresh = false)))
        assertTrue(first.startsWith("Bearer "))
        // Still valid: the stored token is used again.
        assertEquals(first, accessHeader(fetch(manager, AuthParams(null, isPremium = true, forceRefresh = false))))

        Thread.sleep((ACCESS_TTL_SECONDS + 1) * 1000L)
        // Expired: the stored refresh token gets a new access token.
        val renewed = accessHeader(fetch(manager, AuthParams(null, isPremium = true, forceRefresh = false)))
        assertNotEquals(first, renewed)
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
