package unnamed

import com.solvaza.appcheck.data.FirebaseAppCheckTokenExecutor
import com.solvaza.appcheck.domain.AppCheckTokenProvider
import com.solvaza.appcheck.domain.AppCheckTokenResult
import com.solvaza.appcheck.domain.DefaultAppCheckTokenProvider
import com.solvaza.appcheck.domain.TimeoutAppCheckTokenProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

typealias AppCheckToken2 = AppCheckTokenResult
typealias TokenProvider2 = AppCheckTokenProvider

/** The App Check source the auth flow is given (an AppCheckManager). */
typealias AuthPreferences = AppCheckRepository

/** Which App Check provider a token is asked of. */
sealed class AppCheckKey {
    data class Basic(val value: String) : AppCheckKey()
}

interface AppCheckRepository {
    fun setCredentials(userId: String, deviceId: String)
    suspend fun getAppCheckDataV2(forceRefresh: Boolean, key: AppCheckKey): Result<AppCheckToken2>
}

/** The scope App Check's request queue runs in. */
object ScopeDispatcher {
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
}

object TokenProviderFactory {
    /** The executor behind the retry backoff of DefaultAppCheckTokenProvider; failures become results. */
    fun createTokenProvider(executor: FirebaseAppCheckTokenExecutor, timeoutMillis: Long): TokenProvider2 =
        TimeoutAppCheckTokenProvider(DefaultAppCheckTokenProvider(executor), timeoutMillis)
}
