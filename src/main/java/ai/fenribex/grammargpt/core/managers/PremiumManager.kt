package ai.fenribex.grammargpt.core.managers

import ai.fenribex.grammargpt.core.network.auth.TokenProvider
import ai.fenribex.grammargpt.data.repository.PremiumStatusRepository
import unnamed.PremiumStatus
import android.os.SystemClock
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import unnamed.Logger
import unnamed.PremiumStatusEntitled
import unnamed.PremiumStatusNotEntitled
import unnamed.PremiumStatusUnknown

/**
 * In-memory flag of whether the current user's auth token must be minted as free.
 *
 * Refreshed from [PremiumStatusRepository] in the manager's own scope (not tied to any
 * Activity/Fragment lifecycle). The state is lost when the process dies.
 */
class PremiumManager(
    private val repository: PremiumStatusRepository,
    private val tokenProvider: TokenProvider,
) {
    private val _forcedFree = MutableStateFlow(false)
    val forcedFree: StateFlow<Boolean> = _forcedFree.asStateFlow()

    // --------------------------------------------------------------------------------------
    // Single-flight + client-side throttle
    // --------------------------------------------------------------------------------------
    // [refresh] is the single entry point; concurrent callers await the same deferred instead
    // of starting duplicate fetches.
    //
    // [inFlightRefresh] is guarded by [fetchMutex] to make join-or-create atomic across
    // threads.
    private val fetchMutex = Mutex()
    /**
     * Read and written only while holding fetchMutex.
     */
    private var inFlightRefresh: kotlinx.coroutines.Deferred<Unit>? = null

    // [lastRefreshedAt] — SystemClock.elapsedRealtime() of the last fetch that returned a status.
    // SystemClock's monotonic counter is unaffected by wall-clock changes (NTP adjustments,
    // manual clock resets). Combined with [refreshThrottleMillis] for a 5-minute cooldown.
    private var lastRefreshedAt: Long = 0L

    /**
     * 5 minutes is 300,000 ms.
     */
    private val refreshThrottleMillis: Long = TimeUnit.MINUTES.toMillis(5)

    // Scope that owns the refresh deferreds, so a fetch outlives the caller that started it.
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Internal — fetches the premium status, stamps [lastRefreshedAt] while holding the mutex,
     * then updates [_forcedFree] and — if the newly fetched value implies a downgrade —
     * force-refreshes the auth token so the new claim takes effect.
     */
    private suspend fun doFetch() {
        // Runs outside fetchMutex; inFlightRefresh alone keeps fetches from overlapping. If this
        // throws, lastRefreshedAt and _forcedFree stay unchanged, and the exception reaches every
        // caller awaiting the deferred.
        val status = repository.fetchIsEntitled()

        // Stamp the throttle gate for every returned status, Unknown included, so a failing
        // backend is not hammered.
        fetchMutex.withLock {
            lastRefreshedAt = SystemClock.elapsedRealtime()
        }

        val newForced = when (status) {
            // Entitled: the token does not need the forced-free claim.
            PremiumStatusEntitled -> false
            // Not entitled: the token must be minted as free.
            PremiumStatusNotEntitled -> true
            // Do NOT overwrite local state from an unknown answer; keep the last known value
            // and let the next refresh try again.
            PremiumStatusUnknown -> {
                Logger.tag("PremiumManager").d(
                    "PREMIUM_FLOW manager.doFetch → Unknown, keep state=%b",
                    _forcedFree.value,
                )
                return
            }
        }

        val wasForced = _forcedFree.value
        // Published before fetchTokenInternal runs below.
        _forcedFree.value = newForced
        Logger.tag("PremiumManager").d(
            "PREMIUM_FLOW manager.doFetch → isForcedFree %b → %b",
            wasForced,
            newForced,
        )

        // Downgrade path: the claim in the currently cached token is now stale, so force a refresh.
        if (newForced && !wasForced) {
            // Only a false→true transition refreshes the token here; a true→false change only
            // updates the flag.
            Logger.tag("PremiumManager").d(
                "PREMIUM_FLOW manager.doFetch → downgrade detected, refreshing token as free",
            )
            tokenProvider.fetchTokenInternal(
                forceRefresh = true,
                forceAuth = false,
                purchase = null,
            )
        }
    }

    /**
     * Changes only the local flag: no token refresh, and lastRefreshedAt is untouched. A
     * non-forced refresh inside the 5-minute window is therefore skipped and will not restore the
     * fetched value.
     */
    fun clearForcedFree() {
        if (_forcedFree.value) {
            Logger.tag("PremiumManager").d("PREMIUM_FLOW manager.clearForcedFree → flipping true→false")
            _forcedFree.value = false
        } else {
            Logger.tag("PremiumManager").d("PREMIUM_FLOW manager.clearForcedFree → already false (no-op)")
        }
    }

    /**
     * Refreshes [forcedFree] from [PremiumStatusRepository].
     *
     * Ordering of gates (do not reorder):
     *   1. Join any existing in-flight deferred (full dedupe).
     *   2. If the throttle gate is still inside the 5-minute window AND the caller did not
     *      ask for [force], skip silently.
     *   3. Launch a new deferred in [scope] (outlives the caller).
     *   4. Await the deferred so the caller observes completion before continuing.
     *
     * @param force Bypass the client-side throttle.
     */
    suspend fun refresh(
        force: Boolean,
    ) {
        Logger.tag("PremiumManager").d("PREMIUM_FLOW manager.refresh(force=%b) called", force)

        // 1. Join-or-decide under the mutex so all check-and-set transitions are serialized.
        val deferred: kotlinx.coroutines.Deferred<Unit>? = fetchMutex.withLock {
            // 1a. Dedupe — if there is already an in-flight refresh, simply join it.
            inFlightRefresh?.let {
                Logger.tag("PremiumManager").d("PREMIUM_FLOW manager.refresh → joined in-flight")
                return@withLock it
            }

            // 1b. Throttle — even the first refresh (lastRefreshedAt == 0) should not be short-
            //     circuited here; the check only applies once we have a prior timestamp AND the
            //     caller did not ask for force.
            val nowElapsed = SystemClock.elapsedRealtime()
            // Example: last stamp at 1,000,000 ms and now 1,200,000 ms gives 200,000 < 300,000, so
            // the call is throttled; at 1,300,000 ms it runs. A zero stamp means no status has
            // been stamped yet, so the call is never throttled.
            if (!force && lastRefreshedAt > 0L && nowElapsed - lastRefreshedAt < refreshThrottleMillis) {
                Logger.tag("PremiumManager").d(
                    "PREMIUM_FLOW manager.refresh → throttled (since last=%dms)",
                    nowElapsed - lastRefreshedAt,
                )
                // Return null — the caller should treat this as a no-op that returned quickly.
                return@withLock null
            }

            // 1c. Create a fresh deferred in the manager's scope. Storing it on the field makes
            //     subsequent concurrent refresh() calls (even from other threads) join it.
            val d = scope.async {
                // A failure in doFetch is stored in the deferred and rethrown from await().
                // SupervisorJob keeps scope usable for later refreshes.
                val self = coroutineContext[Job]
                try {
                    doFetch()
                } finally {
                    fetchMutex.withLock {
                        if (inFlightRefresh === self) {
                            inFlightRefresh = null
                        }
                    }
                }
            }
            inFlightRefresh = d
            d
        }

        // Throttled path has no deferred to await.
        if (deferred == null) return

        // 2. Await outside the lock so other callers can still join meanwhile.
        try {
            // If this caller is cancelled, only its wait ends; the fetch keeps running in scope.
            deferred.await()
        } finally {
            // 3. Clear in-flight tracking (identity-checked to avoid clobbering a newer slot).
            fetchMutex.withLock {
                // Every awaiting caller reaches this finally. The slot is cleared only once the
                // deferred has completed; a cancelled caller leaves a running fetch in place.
                if (inFlightRefresh === deferred && deferred.isCompleted) {
                    inFlightRefresh = null
                }
            }
        }
    }
}
