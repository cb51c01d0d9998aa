package com.solvaza.appcheck.manager

import android.content.Context
import com.google.firebase.appcheck.AppCheckProviderFactory
import com.google.firebase.appcheck.debug.DebugAppCheckProviderFactory
import com.google.firebase.appcheck.ktx.appCheck
import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory
import com.google.firebase.ktx.Firebase
import com.solvaza.appcheck.data.FirebaseAppCheckTokenExecutor
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import unnamed.AppCheckKey
import unnamed.AppCheckRepository
import unnamed.AppCheckToken2
import unnamed.ScopeDispatcher
import unnamed.TokenProvider2
import unnamed.TokenProviderFactory

class AppCheckManager(private var context: Context, debug: Boolean = false) : AppCheckRepository {

    private var userId: String? = null
    private var deviceId: String? = null

    // Token cache
    private var cachedToken: String? = null
    private var cachedTokenKey: AppCheckKey? = null
    private var tokenExpiryMillis: Long = 0L
    private val tokenTimeoutMillis: Long = 5000L  // 5 second timeout
    /**
     * 55 × 60 × 1000 = 3,300,000 ms.
     */
    private val cacheDurationMillis: Long = 55 * 60 * 1000L  // 55 minutes cache

    // Serialization queue to prevent concurrent operations
    private val requestChannel = Channel<Job>(Channel.UNLIMITED)

    // Cache of TokenProviders keyed by AppCheckKey type + value
    private val tokenProviders = mutableMapOf<String, TokenProvider2>()
    private val lock = Any()

    init {
        // Joining each lazy job in arrival order starts it, so requests run one at a time, first
        // in, first out.
        ScopeDispatcher.scope.launch {
            requestChannel.consumeEach { job ->
                job.join()
            }
        }
        val factory: AppCheckProviderFactory = if (debug) {
            DebugAppCheckProviderFactory.getInstance()!!
        } else {
            PlayIntegrityAppCheckProviderFactory.getInstance()!!
        }
        // The second argument turns on automatic token refresh.
        Firebase.appCheck.installAppCheckProviderFactory(factory, true)
    }

    override fun setCredentials(userId: String, deviceId: String) {
        this.deviceId = deviceId
        this.userId = userId
    }

    override suspend fun getAppCheckDataV2(
        forceRefresh: Boolean, key: AppCheckKey
    ): Result<AppCheckToken2> = suspendCoroutine { cont ->
        val job = CoroutineScope(Dispatchers.Default).launch(start = CoroutineStart.LAZY) {
            cont.resume(
                getTokenWithCache(forceRefresh, key)
            )
        }
        // The unlimited channel accepts every job. The job stays unstarted until the consumer
        // joins it, and the caller stays suspended until the job resumes it.
        requestChannel.trySend(job)
    }

    /**
     * Get or create TokenProvider for the given AppCheckKey with caching.
     * Uses type-safe when expression on sealed class.
     */
    private fun getOrCreateTokenProvider(key: AppCheckKey): TokenProvider2 {
        // The when must cover every AppCheckKey subtype, so a new subtype needs its own prefix
        // here. For example, a key with value "x" maps to "Basic_x".
        val cacheKey = when (key) {
            is AppCheckKey.Basic -> "Basic_${key.value}"
        }

        // The map is not thread-safe. The lock ensures each key gets at most one provider.
        return synchronized(lock) {
            tokenProviders.getOrPut(cacheKey) {
                // Factory composes the decorators around the raw executor
                TokenProviderFactory.createTokenProvider(
                    executor = FirebaseAppCheckTokenExecutor(key),
                    timeoutMillis = tokenTimeoutMillis,
                )
            }
        }
    }

    /**
     * Fetch token, reusing the cached one while it is still valid
     */
    internal suspend fun getTokenWithCache(forceRefresh: Boolean, key: AppCheckKey): Result<AppCheckToken2> {
        // Check cache first (unless force refresh)
        if (!forceRefresh && cachedToken != null && cachedTokenKey == key && System.currentTimeMillis() < tokenExpiryMillis) {
            // There is one cache slot, and its token is returned only for the key it was cached
            // for.
            return Result.success(AppCheckToken2(cachedToken))
        }

        // Get a fresh token from the decorated provider
        val provider = getOrCreateTokenProvider(key)
        val result = provider.provideAppCheckToken()

        // A failed result leaves the cache and expiry unchanged.
        result.getOrNull()?.let { token ->
            if (token.isValid()) {
                // Cache successful token
                cachedToken = token.token
                cachedTokenKey = key
                // A token fetched at time t is reused until t + 3,300,000 ms.
                tokenExpiryMillis = System.currentTimeMillis() + cacheDurationMillis
            } else {
                // Clear invalid token from cache
                cachedToken = null
                tokenExpiryMillis = 0L
            }
        }

        return result
    }

    /** A token of the app's own provider, from the cache while it lasts. */
    suspend fun getToken(forceRefresh: Boolean): Result<AppCheckToken2> =
        getTokenWithCache(forceRefresh, AppCheckKey.Basic(context.packageName))

    companion object
}
