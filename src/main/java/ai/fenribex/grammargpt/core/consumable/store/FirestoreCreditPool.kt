package ai.fenribex.grammargpt.core.consumable.store

import ai.fenribex.grammargpt.core.firebase.firestore.FirestoreRestClient
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONArray
import org.json.JSONObject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import unnamed.CommitOutcome
import unnamed.CreditPool
import unnamed.DeviceIdProvider
import unnamed.CreditFailed
import unnamed.CreditGranted
import unnamed.CreditSkipped
import unnamed.FirestoreDoc
import unnamed.GrantResult
import unnamed.InsufficientCredit
import unnamed.MutableValueFlow
import unnamed.MutationOutcome
import unnamed.NoCommitOutcome
import unnamed.RemoteConfigs
import unnamed.SpendFailed
import unnamed.SpendResult
import unnamed.SpendSuccess
import unnamed.StateFlows

/**
 * Firestore-REST-direct backed [CreditPool]. Reads and writes go straight to
 * `devices/{deviceId}/features/{featureId}` via [FirestoreRestClient].
 *
 * Key properties:
 * - per-feature balance kept in a flow per feature id, see [balanceFlow]
 * - Firestore commits use a precondition on the document's update time for
 *   optimistic concurrency, re-reading and retrying on conflict
 */
class FirestoreCreditPool(
    private val rest: FirestoreRestClient,
    private val deviceIdProvider: DeviceIdProvider,
) : CreditPool {

    /**
     * Flows are created lazily per feature id and are never removed.
     */
    private val balances = ConcurrentHashMap<String, MutableValueFlow>()
    private val _featurePathCache = ConcurrentHashMap<String, String>()
    private val _featurePathMutex = Mutex()

    /**
     * Returns the per-feature balance flow. It starts at 0 until [refresh]
     * loads the balance from Firestore.
     */
    override fun balanceFlow(featureId: String): MutableValueFlow =
        balances.getOrPut(featureId) { StateFlows.create(0L) }

    /**
     * Any failure other than cancellation returns false and leaves the flow at its previous value, which is 0 if it was
     * never loaded.
     */
    override suspend fun refresh(featureId: String): Boolean {
        val flow = balanceFlow(featureId)
        return try {
            val path = bootstrap(featureId)
            val current = rest.getDoc(path)
            val balance = FirestoreRestClient.readBalance(current?.fields)
            flow.value = balance
            true
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            false
        }
    }

    override suspend fun spend(featureId: String, amount: Long): SpendResult {
        // Zero and negative amounts are rejected before any network access.
        if (amount <= 0) return SpendFailed(IllegalArgumentException("amount <= 0"))
        return runCatching {
            val path = bootstrap(featureId)
            // A result that is not a SpendResult throws ClassCastException, which runCatching
            // turns into SpendFailed.
            readModifyWrite(featureId, path) { doc -> planSpend(doc, amount) } as SpendResult
        }.fold(
            onSuccess = { it },
            onFailure = { e -> SpendFailed(e) },
        )
    }

    override suspend fun grant(featureId: String, orderId: String, amount: Long): GrantResult {
        if (orderId.isBlank()) {
            return CreditFailed(IllegalArgumentException("orderId blank"))
        }
        return runCatching {
            val path = bootstrap(featureId)
            readModifyWrite(featureId, path) { doc -> planGrant(doc, orderId, amount) } as GrantResult
        }.fold(
            onSuccess = { it },
            onFailure = { e -> CreditFailed(e) },
        )
    }

    /** Reads each configured credit feature's document for a granted order; false when none can be read. */
    override suspend fun hasPurchasedConsumable(): Boolean =
        RemoteConfigs.consumableCreditConfigs.mapNotNull { it.feature }.distinct().any { featureId ->
            runCatching { grantedOrders(rest.getDoc(bootstrap(featureId))).length() > 0 }.getOrDefault(false)
        }

    // -------- internals --------

    private suspend fun bootstrap(featureId: String): String {
        // The fast path skips the lock once a path is cached.
        _featurePathCache[featureId]?.let { return it }
        return _featurePathMutex.withLock {
            // This re-check is needed because another coroutine may have cached the path while
            // this one waited, so the device id is fetched once per feature.
            _featurePathCache[featureId]?.let { return@withLock it }
            val deviceId = deviceIdProvider.getDeviceId()
            val path = "devices/$deviceId/features/$featureId"
            _featurePathCache[featureId] = path
            path
        }
    }

    /**
     * Standard read-modify-write loop. On a failed commit precondition, re-read
     * and retry, up to 3 attempts in total.
     */
    private suspend fun readModifyWrite(
        featureId: String,
        path: String,
        transform: (FirestoreDoc?) -> MutationOutcome,
    ): Any? {
        // Every attempt re-reads the document, so transform always plans against the latest state.
        // A getDoc failure propagates at once without a retry.
        var attempt = 0
        while (attempt < 3) {
            val current = rest.getDoc(path)
            when (val outcome = transform(current)) {
                is NoCommitOutcome -> {
                    // Nothing is written and the balance flow is left untouched.
                    return outcome.result
                }
                is CommitOutcome -> {
                    // Sending the read document's update time makes the commit fail if another
                    // writer changed it after the read.
                    val ok = rest.commitSet(
                        path = path,
                        fields = outcome.fields,
                        currentUpdateTime = current?.updateTime,
                    )
                    if (ok) {
                        // The flow changes only after a successful commit.
                        balanceFlow(featureId).value = outcome.newBalance
                        return outcome.result
                    }
                    // Precondition failed → retry read + re-transform
                    attempt++
                }
            }
        }
        // This is reached after 3 rejected commits; the callers' runCatching turns it into an
        // error result.
        error("commit precondition failed after $attempt retries")
    }

    /** Takes [amount] off the balance, or answers InsufficientCredit without a write. */
    private fun planSpend(doc: FirestoreDoc?, amount: Long): MutationOutcome {
        val balance = FirestoreRestClient.readBalance(doc?.fields)
        if (balance < amount) return NoCommitOutcome(InsufficientCredit(balance))
        val newBalance = balance - amount
        return CommitOutcome(JSONObject().put("balance", integerValue(newBalance)), newBalance, SpendSuccess(newBalance))
    }

    /**
     * Adds [amount] and records [orderId] in the document's "grantedOrders" array, so a purchase
     * delivered twice is granted once.
     */
    private fun planGrant(doc: FirestoreDoc?, orderId: String, amount: Long): MutationOutcome {
        val balance = FirestoreRestClient.readBalance(doc?.fields)
        val orders = grantedOrders(doc)
        if ((0 until orders.length()).any { orders.optJSONObject(it)?.optString("stringValue") == orderId }) {
            return NoCommitOutcome(CreditSkipped)
        }
        orders.put(JSONObject().put("stringValue", orderId))
        val newBalance = balance + amount
        val fields = JSONObject()
            .put("balance", integerValue(newBalance))
            .put("grantedOrders", JSONObject().put("arrayValue", JSONObject().put("values", orders)))
        return CommitOutcome(fields, newBalance, CreditGranted(newBalance))
    }

    private fun grantedOrders(doc: FirestoreDoc?): JSONArray =
        doc?.fields?.optJSONObject("grantedOrders")?.optJSONObject("arrayValue")?.optJSONArray("values") ?: JSONArray()

    // Firestore's REST API sends 64-bit integers as strings.
    private fun integerValue(value: Long) = JSONObject().put("integerValue", value.toString())
}
