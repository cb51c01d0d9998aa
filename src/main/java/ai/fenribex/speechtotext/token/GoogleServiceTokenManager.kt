/*
 * Fetches a Google access token in exchange for an App Check token and lets concurrent callers
 * share one fetch. Both public methods go through fetchToken, which under the mutex either joins
 * the pending CompletableDeferred or installs a new one. The installing caller waits out any
 * backoff, gets an App Check token and calls issueToken, retrying once with a forced App Check
 * refresh on 401. It then hands the outcome to complete, which updates the failure count, clears
 * the in-flight slot and wakes the waiters.
 */
package ai.fenribex.speechtotext.token

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Manages the lifecycle of the Google OAuth access token.
 *
 * Responsibilities:
 * - Stores the most recent token and its expiry
 * - Deduplicates concurrent requests (no thundering herd)
 * - Exponential backoff on failures
 * - Retries exactly once on 401 using a force-refreshed App Check token
 */
class GoogleServiceTokenManager(
    private val appCheckManager: AuthPreferences,
    private val googleTokenService: GoogleTokenService
) {

    private companion object {
        /**
         * Caps the backoff exponent, so the longest wait is 16 × 5000 = 80000 ms, and sets the
         * point where complete wraps failureCount.
         */
        const val maxRetry = 5
    }

    @Volatile private var cachedToken: String? = null
    @Volatile var tokenExpiry: Long = 0
        private set

    private val mutex = Mutex()
    private var failureCount = 0
    private var lastFetchTime = 0L
    /**
     * Non-null while a fetch is running; later callers await it instead of starting their own.
     */
    private var inFlightCall: CompletableDeferred<String?>? = null

    /** Returns a token, joining a fetch that is already in flight if there is one. */
    suspend fun getValidToken(): String? = withContext(Dispatchers.IO ) { return@withContext fetchToken() }


    /** Forces a fresh token (e.g. after a 401). */
    suspend fun invalidateAndRefresh(): String? {
        // Clearing inFlightCall makes the following fetchToken start a new fetch. A fetch already
        // running still completes its own deferred for its waiters.
        mutex.withLock {
            cachedToken = null
            tokenExpiry = 0L
            inFlightCall= null
            failureCount=0
        }
        return fetchToken()
    }

    // -------------------------------------------------------------------------
    // Internal
    // -------------------------------------------------------------------------

    private suspend fun fetchToken(): String? {
        var newCall: CompletableDeferred<String?>? = null
        // Checking and installing under one lock means only one caller of a concurrent group gets
        // null here and becomes the fetcher.
        val existingCall = mutex.withLock {
            inFlightCall ?: run {
                val deferred = CompletableDeferred<String?>()
                newCall = deferred
                inFlightCall = deferred
                null
            }
        }

        // Another caller is already fetching: share its result
        if (existingCall != null) return existingCall.await()

        val call = newCall ?: return null
        try {

            // Runs outside the lock, so joining callers simply await the deferred during the
            // delay.
            applyBackoffIfNeeded()

            var appCheckToken = getAppCheckToken(false)
            if (appCheckToken==null){
                complete(call, null,false)
                return null
            }

            var response = googleTokenService.issueToken(appCheckToken)

            // Retry once with a force-refreshed App Check token
            if (response.code() == 401){
                appCheckToken = getAppCheckToken(true)
                if (appCheckToken==null) {
                    complete(call, null, false)
                    return null
                }
                response = googleTokenService.issueToken(appCheckToken)

            }
            val body = response.body()
                if (response.isSuccessful && body != null) {
                    mutex.withLock {
                        cachedToken = body.accessToken()
                        // For example, an expiresIn of 3600 gives 3600000.
                        tokenExpiry = body.expiresIn() * 1000
                        failureCount = 0
                        lastFetchTime = System.currentTimeMillis()

                    }

                    val tokenRemainExpire = (tokenExpiry - System.currentTimeMillis()) / 60000
                    complete(call,body.accessToken(),true)
                    return body.accessToken()
                } else {
                    complete(call,null,false)
                    return null
                }
        }catch (e: Exception){
            complete(call,null,false)
            return null
        }
    }


    private suspend fun getAppCheckToken(forceRefresh: Boolean): String? {
        return try {
            val result = withContext(Dispatchers.IO) {
                appCheckManager.fetchAppCheckResult(forceRefresh)
            }
            // A failed Result or a missing token both yield null.
            result.getOrNull()?.token()
        } catch (e: Exception) {
            return null
        }
    }

    private suspend fun complete(call: CompletableDeferred<String?>,token: String?,success: Boolean) {
        mutex.withLock {
            lastFetchTime = System.currentTimeMillis()
            if (!success) {
                // Counts 1 to 5, then the sixth consecutive failure wraps back to 1, restarting
                // the wait at 5000 ms.
                failureCount = if (failureCount < maxRetry) failureCount + 1 else 1
            }
            // The identity check keeps a newer deferred installed after invalidateAndRefresh reset
            // the slot.
            if (inFlightCall===call)  inFlightCall = null
        }
        call.complete(token)
    }

    private suspend fun applyBackoffIfNeeded() {
        val backoffFailureCount = mutex.withLock { failureCount }
        if (backoffFailureCount<=0) return

        val boundedAttempt = backoffFailureCount.coerceAtMost(maxRetry)
        // The wait is the scheduled delay minus the time since the last completion. With
        // failureCount 3 and the last completion 8000 ms ago, the wait is 4 × 5000 − 8000 = 12000
        // ms.
        val waitTime = (1L shl (boundedAttempt - 1)) * 5000L - (System.currentTimeMillis() - lastFetchTime)
        if (waitTime <= 0) return

        delay(waitTime)
    }

}
