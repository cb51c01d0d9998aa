/*
 * Keeps one authorization header value cached together with the premium tier it was fetched for,
 * and gets new ones from the auth manager. Concurrent requests are merged into a single fetch.
 * Both entry points, the suspending awaitTokenForTier and the blocking refreshTokenSync, go to
 * fetchTokenInternal. Under a Mutex it returns the cache, joins a pending CompletableDeferred, or
 * becomes the owner that fetches. The owner applies a backoff derived from failureCount and
 * lastAttemptTimeMillis, calls the auth manager, and updates the cache and counters under the
 * lock. It then completes the deferred so every waiter gets the same value, and clears
 * pendingDeferred.
 */
package ai.fenribex.grammargpt.core.network.auth

import co.solvaza.library.managers.BillingClientManager2
import com.android.billingclient.api.Purchase
import com.solvaza.appcheck.auth.AuthManager
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import unnamed.Analytics
import unnamed.AnalyticsEvent
import unnamed.AuthParams
import unnamed.StateFlows
import unnamed.StatusResult
import kotlinx.coroutines.runBlocking
import unnamed.findFirstPurchaseWithToken
import unnamed.toPurchaseInfo

/**
 * Provides and manages authentication access tokens.
 *
 * Caches a usable token between requests so callers can reuse it quickly when
 * it is still valid. Concurrent requests share the same token fetch to avoid
 * duplicate authentication work. After failed fetch attempts, non-premium
 * requests are delayed with an exponential backoff.
 */
class TokenProvider(
    private val billingClientManager: BillingClientManager2,
    private val authManager: AuthManager
) {
    /** The Authorization header value of the last usable token. */
    @Volatile
    var cachedToken: String? = null
        private set
    @Volatile
    private var cachedTier: Boolean? = null
    private val mutex = Mutex()
    /**
     * Fetch currently in flight that later callers await; it is cleared only while it still holds
     * the same instance, so clearing never detaches a newer fetch started by a forced refresh.
     */
    private var pendingDeferred: CompletableDeferred<String?>? = null
    private var lastAttemptTimeMillis: Long = 0
    /**
     * Consecutive failures, kept between 1 and 5 once nonzero: a failure at 5 wraps back to 1, and
     * a success resets it to 0.
     */
    private var failureCount: Int = 0
    private val baseDelayMillis: Long = 5000
    private val extraDelayMillis: Long = 500

    /**
     * Yields no value; callers read cachedToken afterwards. The first check is lock-free and skips
     * the IO switch on a cache hit.
     */
    suspend fun awaitTokenForTier(isPremium: Boolean) {
        if (cachedToken != null && cachedTier == isPremium) return
        withContext(Dispatchers.IO) {
            fetchTokenInternal(forceRefresh = false, forceAuth = false, purchase = null, tier = isPremium)
        }
    }

    suspend fun fetchTokenInternal(
        forceRefresh: Boolean,
        forceAuth: Boolean,
        purchase: Purchase?,
        tier: Boolean? = null
    ): String? {
        var isOwner = false
        val currentDeferred = mutex.withLock {
            // A forced refresh detaches the pending fetch instead of completing it, so callers
            // already awaiting it still get that fetch's result while this caller starts a new
            // one.
            if (forceRefresh) {
                failureCount = 0
                cachedToken = null
                cachedTier = null
                pendingDeferred = null
            }
            if (!forceRefresh && cachedToken != null && (tier == null || cachedTier == tier)) {
                return cachedToken
            }
            val existingDeferred = pendingDeferred
            // isOwner is decided inside the lock, so exactly one caller per pending deferred
            // performs the fetch.
            if (existingDeferred != null) existingDeferred else {
                val newDeferred = CompletableDeferred<String?>()
                pendingDeferred = newDeferred
                isOwner = true
                newDeferred
            }
        }

        if (!isOwner) {
            // Waiters receive whatever value the owner completes the deferred with, null on
            // failure or cancellation.
            return currentDeferred.await()
        }

        try {
            // With no tier given, the billing manager's current premium state decides.
            val isPremium = tier ?: billingClientManager.isPremium
            val preferredPurchase = purchase ?: findFirstPurchaseWithToken(
                billingClientManager.purchasesLiveData.value as List<Purchase>?
            )
            val purchaseInfo = preferredPurchase.toPurchaseInfo()
            var waitTime = 0L
            mutex.withLock {
                if (failureCount > 0) {
                    // Exponential backoff: the base delay doubles per failure, up to five steps
                    val shiftExponent = failureCount.coerceAtMost(5)
                    // failureCount 1 gives 5000 ms, 2 gives 10000, 3 gives 20000, and 5 gives
                    // 80000. With failureCount 2 and 3000 ms since the last attempt, the wait is
                    // 10000 + 500 - 3000 = 7500 ms; a negative result means no wait.
                    val backoff = baseDelayMillis.shl(shiftExponent - 1)
                    // Premium requests never wait.
                    if (!isPremium) {
                        val timeSinceLast = System.currentTimeMillis() - lastAttemptTimeMillis
                        waitTime = backoff + extraDelayMillis - timeSinceLast
                    } else {
                        waitTime = 0L
                    }
                }
            }
            if (waitTime > 0) {
                // With forceAuth the caller fails at once instead of sleeping. This counts as
                // another failure and restarts the backoff timer.
                if (forceAuth) {
                    mutex.withLock {
                        failureCount = if (failureCount >= 5) 1 else failureCount + 1
                        lastAttemptTimeMillis = System.currentTimeMillis()
                    }
                    currentDeferred.complete(null)
                    mutex.withLock {
                        if (pendingDeferred === currentDeferred) {
                            pendingDeferred = null
                        }
                    }
                    return null
                }
                // The delay runs outside the lock, so other callers can still read the cache or
                // join this pending fetch while it sleeps.
                delay(waitTime)
            }

            // Only the first emission of the auth flow is used.
            val result = authManager.fetchAuthResult(
                AuthParams(
                    purchaseInfo = purchaseInfo,
                    isPremium = isPremium,
                    forceRefresh = forceRefresh
                )
            ).first()

            var token: String? = null
            // Only a Success carrying usable tokens produces a token. Unusable tokens are reported
            // as an error only on a forced refresh; every other failure is reported.
            when (result) {
                is StatusResult.Success -> {
                    val tokens = result.tokenResult?.tokens
                    if (tokens != null && tokens.isAccessTokenUsable) {
                        Analytics.trackEvent(AnalyticsEvent("auth_check_success", emptyMap()))
                        token = tokens.authorizationHeader
                    } else {
                        if (forceRefresh) {
                            StateFlows.reportError(AuthenticationResultException())
                        }
                    }
                }
                is StatusResult.Failure -> {
                    StateFlows.reportError(result.error)
                }
                else -> {
                    StateFlows.reportError(AuthenticationNullException())
                }
            }

            // lastAttemptTimeMillis is updated on success too, but the backoff only reads it while
            // failureCount is nonzero.
            mutex.withLock {
                lastAttemptTimeMillis = System.currentTimeMillis()
                if (token != null) {
                    cachedToken = token
                    cachedTier = isPremium
                    failureCount = 0
                } else {
                    failureCount = if (failureCount >= 5) 1 else failureCount + 1
                }
            }

            // Waiters are completed before pendingDeferred is cleared, so a caller arriving in
            // between still joins and gets this result.
            currentDeferred.complete(token)
            mutex.withLock {
                if (pendingDeferred === currentDeferred) pendingDeferred = null
            }
            return token
        } catch (e: CancellationException) {
            // Waiters get null. The cleanup runs in NonCancellable because withLock suspends and
            // would otherwise be cancelled before releasing pendingDeferred, and rethrowing keeps
            // the cancellation propagating.
            currentDeferred.complete(null)
            withContext(NonCancellable) {
                mutex.withLock {
                    if (pendingDeferred === currentDeferred) pendingDeferred = null
                }
            }
            throw e
        } catch (e: Exception) {
            // Any other exception is reported and counted as a failed attempt like an unusable
            // result.
            StateFlows.reportError(e)
            mutex.withLock {
                lastAttemptTimeMillis = System.currentTimeMillis()
                failureCount = if (failureCount >= 5) 1 else failureCount + 1
            }
            currentDeferred.complete(null)
            mutex.withLock {
                if (pendingDeferred === currentDeferred) pendingDeferred = null
            }
            return null
        } catch (e: Throwable) {
            // Remaining throwables detach the pending fetch and are rethrown without changing the
            // counters.
            mutex.withLock {
                if (pendingDeferred === currentDeferred) pendingDeferred = null
            }
            throw e
        }
    }

    /**
     * Called from OkHttp's authenticator thread after a 401: blocks until a token is fetched.
     * A 401 to a request that carried a token forces a new one; with the fallback enabled a
     * pending backoff fails at once instead of waiting.
     */
    fun refreshTokenSync(isAuthRequired401: Boolean, isFallbackEnabled: Boolean): String? = runBlocking {
        // runBlocking holds the calling thread until the fetch ends. No tier is passed, so any
        // cached token is accepted and billing state picks the tier.
        fetchTokenInternal(forceRefresh = isAuthRequired401, forceAuth = isFallbackEnabled, purchase = null)
    }
}
