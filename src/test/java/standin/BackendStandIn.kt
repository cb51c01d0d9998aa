package standin

import ai.fenribex.grammargpt.core.network.auth.TokenAuthenticator
import ai.fenribex.grammargpt.core.network.auth.TokenProvider
import android.app.Application
import android.os.Looper
import co.solvaza.library.managers.BillingClientManager2
import com.solvaza.appcheck.auth.AuthManager
import com.solvaza.appcheck.auth.repository.AuthValidatorClient
import com.solvaza.appcheck.auth.repository.AuthValidatorLocalRepository
import com.solvaza.appcheck.auth.repository.AuthValidatorServerRepository
import com.solvaza.appcheck.manager.AppCheckManager
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import unnamed.ApiClientProvider
import unnamed.AuthHeaderInterceptor
import unnamed.RemoteConfigs

/**
 * The backend stand-in (stubs/backend/server.py) and the app's own API client with its auth,
 * pointed at it through the app's remote config (jwtParam, endpointConfig, fallbackConfig).
 */
class BackendStandIn : AutoCloseable {
    private val process = StandInProcess("stubs/backend/server.py", "0", "--fallback-secret", "test")
    val baseUrl = "http://127.0.0.1:${process.port}"

    /** The app's API client for [endpoints] (remote config's endpointConfig JSON), as the Koin module builds it. */
    fun client(app: Application, endpoints: String): ApiClientProvider {
        // The app's start loads its remote config on the main looper: let it finish, then set the
        // values the app reads, as Remote Config would serve them.
        shadowOf(Looper.getMainLooper()).idle()
        val settings = mapOf(
            RemoteConfigs.jwtParam to """{"baseUrl":"$baseUrl/grammar/api/","token":"","timeExp":5,"secret":"test"}""",
            RemoteConfigs.endpointConfig to endpoints,
            // The shipped defaults retry client errors on a fallback backend: the stand-in serves that too.
            RemoteConfigs.fallbackConfig to
                """{"isFallbackEnabled":true,"jwtParam":{"baseUrl":"$baseUrl/fallback/api/","token":"","timeExp":5,"secret":"test"},"endpointConfig":$endpoints}""",
        )
        for ((pair, value) in settings) {
            FirebaseRemoteConfig.getInstance().setRemoteValue(pair.first, value)
            pair.second = value
        }
        val tokenProvider = TokenProvider(
            BillingClientManager2(app, emptyMap()),
            AuthManager(
                AppCheckManager(app),
                AuthValidatorLocalRepository(app),
                AuthValidatorServerRepository(AuthValidatorClient("$baseUrl/auth-validator/", "TESTDEVICE", emptyList())),
            ),
        )
        return ApiClientProvider(TokenAuthenticator(tokenProvider), AuthHeaderInterceptor(tokenProvider, "TESTDEVICE"))
    }

    override fun close() = process.close()

    companion object {
        /** Runs [block] off the main thread and keeps the main looper going: App Check answers there, as on a device. */
        fun <T> call(block: suspend () -> T): T {
            val call = CoroutineScope(Dispatchers.IO).async { block() }
            val deadline = System.currentTimeMillis() + 30_000
            while (!call.isCompleted && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
            return runBlocking { call.await() }
        }
    }
}
