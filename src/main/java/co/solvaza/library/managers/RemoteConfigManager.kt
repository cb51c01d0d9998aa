/*
 * Turns an XML defaults resource and a Firebase Remote Config fetch into values written back into
 * a list of MyPair holders. reloadConfig parses entry, key and value tags into a defaults map,
 * stores it with setDefaultsAsync and then calls fetchConfigs, and loadConfigs runs the same path
 * with a one-flag callback. fetchConfigs checks the shared RemoteConfigStatusHolder status,
 * registers one realtime update listener and chains a fetch whose completion and failure listeners
 * receive the pairs and the callback. applyConfigValues converts each value to the type its pair
 * already holds.
 */
package co.solvaza.library.managers

import co.solvaza.library.extension.ExtensionUtils.logException
import co.solvaza.library.extension.ExtensionUtils.printLog
import co.solvaza.library.objects.MyPair
import co.solvaza.library.objects.RemoteConfigStatus
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Tasks
import com.google.firebase.concurrent.FirebaseExecutors
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import java.io.IOException
import unnamed.FetchCompleteListener
import unnamed.FetchFailureListener
import unnamed.FetchSuccessContinuation
import unnamed.FetchTaskContinuation
import unnamed.RemoteConfigDatabase
import unnamed.RemoteConfigFetchHandler
import unnamed.RemoteConfigStatusHolder

object RemoteConfigManager {

    /**
     * This holds the listener registered by the last fetchConfigs call. It is read and replaced
     * only under the lock on the realtime handler, so the earlier listener is removed before the
     * new one is added.
     */
    private var updateListener: RemoteConfigUpdateListener? = null

    /**
     * Loads the defaults from the xml resource idConfig, fetches, and copies the values into the
     * pairs; the callback gets only whether the load succeeded.
     */
    fun loadConfigs(
        firebaseConfig: RemoteConfigDatabase,
        configList: List<MyPair>,
        idConfig: Int,
        forceReload: Boolean,
        callback: (Boolean) -> Unit,
    ) = reloadConfig(firebaseConfig, configList, idConfig, forceReload) { success: Boolean, _: Boolean, _: Boolean -> callback(success) }

    /**
     * The call returns at once while the status is LOADING, so overlapping calls start only one
     * fetch. getFromMax is handed only to the completion listener and getRemote to both listeners,
     * which decide what the callback's three flags report.
     */
    fun fetchConfigs(
        firebaseConfig: RemoteConfigDatabase,
        configList: List<MyPair>,
        callback: Function3<Boolean, Boolean, Boolean, Unit>,
        getFromMax: Boolean,
        getRemote: Boolean,
    ) {
        if (RemoteConfigStatusHolder.status.value == RemoteConfigStatus.LOADING) return
        RemoteConfigStatusHolder.status.value = RemoteConfigStatus.LOADING
        // When the last fetch status is -1, the values already held are applied and the callback
        // gets (true, false, false) before the fetch below starts. The same callback is still
        // passed to the fetch listeners.
        if (firebaseConfig.info.lastFetchStatus == -1) {
            applyConfigValues(configList, firebaseConfig, false)
            RemoteConfigStatusHolder.status.value = RemoteConfigStatus.LOAD_SUCCESS
            callback.invoke(true, false, false)
        }
        val listener = RemoteConfigUpdateListener(firebaseConfig, configList)
        val realtimeHandler = firebaseConfig.realtimeHandler
        // Every call replaces the listener added by the previous call. Adding it and starting the
        // stream happen under the handler's lock.
        synchronized(realtimeHandler) {
            updateListener?.let { realtimeHandler.listeners.remove(it) }
            realtimeHandler.listeners.add(listener)
            updateListener = listener
            realtimeHandler.startListening()
        }
        val fetchHandler = firebaseConfig.fetchHandler
        // The interval comes from the fetch metadata preferences and falls back to the fetch
        // handler's default. It is then passed into FetchTaskContinuation.
        val minimumFetchInterval = fetchHandler.metadata.preferences.getLong(
            "minimum_fetch_interval_in_seconds",
            RemoteConfigFetchHandler.DEFAULT_MINIMUM_FETCH_INTERVAL_SECONDS
        )
        val fetchType = "${ConfigFetchHandler.FetchType.BASE.name}/1"
        // The handler's custom headers are copied into a new map and the fetch type header is
        // added to the copy, so the handler's own map is left unchanged.
        val additionalParams = HashMap<String, String>(fetchHandler.customHttpHeaders).apply {
            put("X-Firebase-RC-Fetch-Type", fetchType)
        }

        // The chain reads the cached fetched configs, runs the fetch continuation on the fetch
        // executor, drops its map, then runs FetchSuccessContinuation on the config executor. Each
        // onSuccessTask step runs only after a success, while the complete listener runs in either
        // case.
        fetchHandler.fetchedConfigsCache.get().continueWithTask(
            fetchHandler.executor,
            FetchTaskContinuation(fetchHandler, minimumFetchInterval, additionalParams, 0)
        ).onSuccessTask(
            FirebaseExecutors.directExecutor(), SuccessContinuation<Map<String, String>, Void?> { Tasks.forResult(null) }
        ).onSuccessTask(
            firebaseConfig.executor,
            FetchSuccessContinuation(firebaseConfig)
        ).addOnCompleteListener(
            FetchCompleteListener(
                firebaseConfig,
                configList,
                callback,
                getFromMax,
                getRemote,
            )
        ).addOnFailureListener(
            FetchFailureListener(
                getRemote,
                configList,
                firebaseConfig,
                callback
            )
        )
    }

    /**
     * Only values whose source is 1 or 2 are written, and all others leave the pair unchanged.
     * Each pair has its own try, so a value that fails to convert is logged, its pair keeps the
     * old value and the remaining pairs are still processed.
     */
    fun applyConfigValues(
        configList: List<MyPair>,
        firebaseConfig: RemoteConfigDatabase,
        getRemote: Boolean
    ) {
        for (pair in configList) {
            try {
                val value = firebaseConfig.getValue(pair.first)
                var allowed = false
                val source = value.source
                if (source == 2 || source == 1) {
                    allowed = true
                }
                val stringValue = value.asString()

                if (allowed) {
                    val secondValue = pair.second
                    // The pair's current type picks the conversion. For numbers and strings, a
                    // zero or empty result keeps the old value unless getRemote is true. For
                    // example, an Int pair holding 5 with remote text "0" stays 5 when getRemote
                    // is false and becomes 0 when it is true, while empty text gives 0 either way.
                    pair.second = when (secondValue) {
                        is Int -> {
                            if (stringValue.isEmpty()) {
                                0
                            } else {
                                val intValue = stringValue.toInt()
                                if (intValue != 0 || getRemote) intValue else secondValue
                            }
                        }

                        is Long -> {
                            if (stringValue.isEmpty()) {
                                0L
                            } else {
                                val longValue = if (source == 0) {
                                    0L
                                } else {
                                    val trimmedValue = value.asString().trim()
                                    try {
                                        trimmedValue.toLong()
                                    } catch (e: NumberFormatException) {
                                        throw IllegalArgumentException(
                                            "[Value: $trimmedValue] cannot be converted to a long.", e
                                        )
                                    }
                                }
                                if (longValue != 0L || getRemote) longValue else secondValue
                            }
                        }

                        is Double -> {
                            if (stringValue.isEmpty()) {
                                0.0
                            } else {
                                val doubleValue = if (source == 0) {
                                    0.0
                                } else {
                                    val trimmedValue = value.asString().trim()
                                    try {
                                        trimmedValue.toDouble()
                                    } catch (e: NumberFormatException) {
                                        throw IllegalArgumentException(
                                            "[Value: $trimmedValue] cannot be converted to a double.", e
                                        )
                                    }
                                }
                                if (doubleValue != 0.0 || getRemote) doubleValue else secondValue
                            }
                        }

                        is Float -> {
                            if (stringValue.isEmpty()) {
                                0.0f
                            } else {
                                val floatValue = stringValue.toFloat()
                                if (floatValue != 0.0f || getRemote) floatValue else secondValue
                            }
                        }

                        is Boolean -> value.asBoolean()
                        is String -> if (stringValue.isEmpty() && !getRemote) secondValue else stringValue
                        else -> stringValue
                    }
                }
            } catch (ex: Exception) {
                logException(ex)
            }
        }
    }

    /**
     * isDebug reaches fetchConfigs as getFromMax, and getRemote is always true here, so zero and
     * empty remote values overwrite the pairs. A null idConfig throws at getXml, which neither
     * parser catch handles, before any defaults are stored or a fetch starts.
     */
    fun reloadConfig(
        firebaseRemoteConfig: RemoteConfigDatabase,
        configList: List<MyPair>,
        idConfig: Int?,
        isDebug: Boolean,
        callback: Function3<Boolean, Boolean, Boolean, Unit>
    ) {
        printLog("reloadConfig", "CUSTOM_LOG")
        val context = firebaseRemoteConfig.context
        val configMap = HashMap<String, String>()

        try {
            // If the context has no resources, nothing is parsed and the defaults stay empty.
            context.resources?.apply {
                val parser = getXml(idConfig!!)
                try {
                var eventType = parser.eventType
                var currentTag: String? = null
                var key: String? = null
                var value: String? = null

                // Each entry becomes one map item: <entry><key>a</key><value>1</value></entry>
                // gives configMap["a"] = "1". Clearing currentTag on every end tag keeps
                // whitespace text between tags from overwriting the key or the value.
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    when (eventType) {
                        XmlPullParser.START_TAG -> currentTag = parser.name
                        XmlPullParser.TEXT -> {
                            when (currentTag) {
                                "key" -> key = parser.text
                                "value" -> value = parser.text
                            }
                        }
                        XmlPullParser.END_TAG -> {
                            if (parser.name == "entry") {
                                // An entry that lacks a key or a value adds nothing, and a
                                // repeated key keeps its last value. Both are cleared so that one
                                // entry's key cannot pair with the next entry's value.
                                key?.let { k -> value?.let { v -> configMap[k] = v } }
                                key = null
                                value = null
                            }
                            currentTag = null
                        }
                    }
                    eventType = parser.next()
                }
                } finally {
                    parser.close()
                }
            }
        } catch (e: XmlPullParserException) {
            // Entries parsed before the error are still used as defaults
        } catch (e: IOException) {
        }

        // Storing the defaults starts a task that is not awaited before fetchConfigs runs.
        firebaseRemoteConfig.setDefaultsAsync(configMap.toMap())

        // Only exceptions thrown while the fetch chain is being built land here and report (false,
        // false, false). Failures of the tasks themselves go to the fetch listeners.
        try {
            fetchConfigs(firebaseRemoteConfig, configList, callback, isDebug, true)
        } catch (e: Exception) {
            e.fillInStackTrace()
            callback.invoke(false, false, false)
        }
    }
}
