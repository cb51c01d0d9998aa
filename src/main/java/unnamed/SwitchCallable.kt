/*
 * Runs one of several unrelated jobs from call(), picked by kind, with payload cast to the type
 * that branch expects: running a Runnable, loading stored settings from a JSON file, rebuilding a
 * gRPC channel and its call options, handing out the next alarm id, fetching an integrity
 * challenge over HTTP, producing a result, and flushing a pending user id or custom keys to a
 * metadata store. Each kind must be paired with a payload of the matching type, since a mismatch
 * throws inside call.
 */
package unnamed

import android.content.Context
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.common.util.Strings
import com.google.android.gms.security.ProviderInstaller
import com.google.firebase.FirebaseException
import com.vungle.ads.internal.session.UnclosedAdDetector
import io.grpc.ManagedChannelBuilder
import io.grpc.android.AndroidChannelBuilder
import io.grpc.stub.AbstractAsyncStub
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.net.URL
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference
import org.json.JSONException
import org.json.JSONObject

class SwitchCallable : Callable<Any?> {
    /**
     * Fixes kind 4, the challenge request; the ChallengeRequest argument is not kept.
     */
    constructor(b: PlayIntegrityProvider, iq: ChallengeRequest) : this(b, 4)

    val kind: Int
    val payload: Any
    constructor(payload: Any, kind: Int) {
        this.kind = kind
        this.payload = payload
    }

    @Throws(FirebaseException::class, IOException::class, JSONException::class)
    override fun call(): Any? = when (kind) {
        0 -> {
            (payload as Runnable).run()
            null
        }
        1 -> {
            (payload as JsonFileStore).let { b ->
                synchronized(b) {
                    var stringBuffer: FileInputStream? = null
                    try {
                        stringBuffer = b.context.openFileInput(b.fileName)
                        // Reads as many bytes as available() reports in one read call; a missing
                        // file or invalid JSON yields null, other IOExceptions propagate, and
                        // finally closes the stream on every path.
                        val size = stringBuffer.available()
                        val buffer = ByteArray(size)
                        stringBuffer.read(buffer, 0, size)
                        StoredSettings.fromJson(JSONObject(String(buffer, charset("UTF-8"))))
                    } catch (e: JSONException) {
                        null
                    } catch (e: FileNotFoundException) {
                        null
                    } finally {
                        stringBuffer?.close()
                    }
                }
            }
        }
        2 -> {
            (payload as GrpcChannelProvider).let { b ->
                val context = b.context as Context
                // Security provider update failures are only logged, so the channel is built
                // either way.
                try {
                    ProviderInstaller.installIfNeeded(context)
                } catch (e: GooglePlayServicesNotAvailableException) {
                    AppLogger.warn("GrpcCallProvider", "Failed to update ssl context: %s", e)
                } catch (e: GooglePlayServicesRepairableException) {
                    AppLogger.warn("GrpcCallProvider", "Failed to update ssl context: %s", e)
                } catch (e: IllegalStateException) {
                    AppLogger.warn("GrpcCallProvider", "Failed to update ssl context: %s", e)
                }
                val builder = ManagedChannelBuilder.forTarget("firestore.googleapis.com")
                builder.keepAliveTime(30L, TimeUnit.SECONDS)
                val channel = AndroidChannelBuilder
                    .usingBuilder(builder)
                    .context(context)
                    .build()
                val workQueue = b.workQueue as AsyncWorkQueue
                // The new channel is handed to a task on the work queue, and the call options are
                // then rebuilt with the stored credentials and the queue's executor.
                workQueue.enqueue(ProviderChannelTask(b, channel, 0))
                b.callOptions = (AbstractAsyncStub.newStub(FirestoreStubFactory(), channel) as FirestoreServiceStub)
                    .withCallCredentials(b.callCredentials as FirestoreCallCredentials)
                    .withExecutor(workQueue.executor as QueueExecutor)
                    .callOptions
                AppLogger.debug("GrpcCallProvider", "Channel successfully reset.")
                channel
            }
        }
        3 -> {
            (payload as AlarmIdGenerator).let { b ->
                val workDatabase = b.workDatabase
                // Returns the stored id and saves its successor. Example: stored 5 returns 5 and
                // saves 6; nothing stored returns 0 and saves 1; Int.MAX_VALUE returns itself and
                // saves 0.
                val q = workDatabase.preferenceDao().getLongValue("next_alarm_manager_id")
                val l = q?.toInt() ?: 0
                // The id wraps around to 0 once it reaches Int.MAX_VALUE
                val nextId = if (l == Integer.MAX_VALUE) {
                    0
                } else {
                    l + 1
                }
                val nextAlarmManagerId = PreferenceEntry("next_alarm_manager_id", nextId.toLong())
                workDatabase.preferenceDao().insertPreference(nextAlarmManagerId)
                l
            }
        }
        4 -> {
            (payload as PlayIntegrityProvider).let { b ->
                val element = JSONObject()
                // The request body is an empty JSON object.
                val body = element.toString().toByteArray(charset("UTF-8"))
                val networkClient = b.networkClient
                val retryManager = b.retryManager
                // While the retry manager's next allowed time is still ahead, the call fails
                // before any network request.
                if (retryManager.nextRetryTimeMillis > System.currentTimeMillis()) {
                    throw FirebaseException("Too many attempts.")
                }
                val request = networkClient.makeNetworkRequest(
                    URL(
                        "https://firebaseappcheck.googleapis.com/v1/projects/" + (networkClient.projectId as String) +
                            "/apps/" + (networkClient.appId as String) +
                            ":generatePlayIntegrityChallenge?key=" + (networkClient.apiKey as String)
                    ),
                    body,
                    retryManager,
                    false
                )
                val jSONObjectRequest = JSONObject(request)
                // optString gives an empty string for a missing key and emptyToNull turns that
                // into null, so a response lacking either field is rejected; only the challenge is
                // stored in the result.
                val challenge = Strings.emptyToNull(jSONObjectRequest.optString("challenge"))
                val ttl = Strings.emptyToNull(jSONObjectRequest.optString("ttl"))
                if (challenge == null || ttl == null) {
                    throw FirebaseException("Unexpected server response.")
                }
                val isex = PlayIntegrityChallenge()
                Preconditions.checkNotNull(challenge)
                Preconditions.checkNotNull(ttl)
                isex.challenge = challenge
                isex
            }
        }
        5 -> {
            (payload as ResultProducer).produce()
        }
        6 -> {
            UnclosedAdDetector.b(payload as UnclosedAdDetector)
        }
        7 -> {
            (payload as SessionUserData).let { b ->
                val atomicMarkableReference = b.userIdRef as AtomicMarkableReference<String?>
                val marked: Boolean
                var string: String? = null
                // Reading the mark and clearing it under one lock means a change is taken once;
                // the file write happens after the lock is released.
                synchronized(atomicMarkableReference) {
                    marked = atomicMarkableReference.isMarked
                    if (marked) {
                        string = atomicMarkableReference.reference
                        atomicMarkableReference.set(string, false)
                    }
                }
                // Nothing is written when no change was marked.
                if (marked) {
                    (b.metaDataStore as MetadataFileStore).writeUserId(b.sessionId as String, string)
                }
                null
            }
        }
        else -> {
            (payload as CustomKeysHolder).let { b ->
                val atomicReference = b.pendingWrite as AtomicReference<Any?>
                // The pending-write reference is cleared before the keys are read.
                atomicReference.set(null)
                val atomicMarkableReference = b.keysRef as AtomicMarkableReference<KeyValueMap>
                // Under the lock on the holder, a marked map is copied into an unmodifiable
                // HashMap snapshot and the mark cleared, so later edits to the live map do not
                // alter what is written.
                val unmodifiableMap = synchronized(b) {
                    if (atomicMarkableReference.isMarked) {
                        val reference = atomicMarkableReference.reference
                        val unmodifiableMap =
                            synchronized(reference) { Collections.unmodifiableMap(HashMap(reference.entries)) }
                        atomicMarkableReference.set(atomicMarkableReference.reference, false)
                        unmodifiableMap
                    } else {
                        null
                    }
                }
                // Writes the snapshot to the owner's metadata store for its session id, passing
                // isInternal along.
                if (unmodifiableMap != null) {
                    val owner = b.owner as SessionUserData
                    (owner.metaDataStore as MetadataFileStore).writeKeys(owner.sessionId as String, unmodifiableMap, b.isInternal)
                }
                null
            }
        }
    }
}
