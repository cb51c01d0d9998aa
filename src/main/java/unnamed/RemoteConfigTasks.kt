package unnamed

import co.solvaza.library.managers.RemoteConfigManager
import co.solvaza.library.objects.MyPair
import co.solvaza.library.objects.RemoteConfigStatus
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.ConfigUpdateListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler

/** The app's Remote Config and its realtime updates, as RemoteConfigManager and its update listener name them. */
typealias RemoteConfigDatabase = FirebaseRemoteConfig
typealias RemoteConfigUpdate = ConfigUpdate
typealias RemoteConfigUpdateCallback = ConfigUpdateListener

object RemoteConfigFetchHandler {
    /** Twelve hours, the library's interval when none is stored. */
    const val DEFAULT_MINIMUM_FETCH_INTERVAL_SECONDS = 12 * 60 * 60L
}

/** Once the cached fetch is read, fetches unless it is newer than [minimumFetchInterval], with [headers]. */
class FetchTaskContinuation(
    private val fetchHandler: ConfigFetchHandler,
    private val minimumFetchInterval: Long,
    private val headers: Map<String, String>,
    private val attempt: Int,
) : Continuation<Map<String, String>, Task<Map<String, String>>> {
    override fun then(task: Task<Map<String, String>>): Task<Map<String, String>> =
        fetchHandler.fetchIfCacheExpiredAndNotThrottled(task, minimumFetchInterval, headers, attempt)
}

/** After a successful fetch, makes the fetched values active. */
class FetchSuccessContinuation(private val config: RemoteConfigDatabase) : SuccessContinuation<Void?, Boolean> {
    override fun then(unused: Void?): Task<Boolean> = config.activate()
}

/** After an update, once both caches are read: activates what was fetched; with nothing fetched, nothing. */
class ActivateTaskContinuation(
    private val config: RemoteConfigDatabase,
    private val fetched: Task<*>?,
    activated: Task<*>?,
    kind: Int,
) : Continuation<List<Task<*>>, Task<Boolean>> {
    override fun then(task: Task<List<Task<*>>>): Task<Boolean> =
        if (fetched?.isSuccessful == true) config.activate() else Tasks.forResult(false)
}

/**
 * A fetch that succeeded: its values go into the pairs and the load reports success. A failure is
 * FetchFailureListener's; getFromMax (the debug flag) changes nothing here.
 */
class FetchCompleteListener(
    private val config: RemoteConfigDatabase,
    private val configList: List<MyPair>,
    private val callback: Function3<Boolean, Boolean, Boolean, Unit>,
    getFromMax: Boolean,
    private val getRemote: Boolean,
) : OnCompleteListener<Boolean> {
    override fun onComplete(task: Task<Boolean>) {
        if (!task.isSuccessful) return
        RemoteConfigManager.applyConfigValues(configList, config, getRemote)
        RemoteConfigStatusHolder.status.value = RemoteConfigStatus.LOAD_SUCCESS
        callback.invoke(true, false, false)
    }
}

/** A fetch that failed: the values in hand (the defaults) still go into the pairs, and the load reports failure. */
class FetchFailureListener(
    private val getRemote: Boolean,
    private val configList: List<MyPair>,
    private val config: RemoteConfigDatabase,
    private val callback: Function3<Boolean, Boolean, Boolean, Unit>,
) : OnFailureListener {
    override fun onFailure(e: Exception) {
        RemoteConfigManager.applyConfigValues(configList, config, getRemote)
        RemoteConfigStatusHolder.status.value = RemoteConfigStatus.LOAD_FAILED
        callback.invoke(false, false, false)
    }
}
