package co.solvaza.library.managers

import co.solvaza.library.extension.ExtensionUtils.logException
import co.solvaza.library.extension.ExtensionUtils.printLog
import co.solvaza.library.objects.MyPair
import co.solvaza.library.objects.RemoteConfigStatus
import com.google.firebase.remoteconfig.FirebaseRemoteConfig as RemoteConfigDatabase
import unnamed.RemoteConfigStatusHolder

object RemoteConfigManager {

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

    fun fetchConfigs(
        firebaseConfig: RemoteConfigDatabase,
        configList: List<MyPair>,
        callback: Function3<Boolean, Boolean, Boolean, Unit>,
        getFromMax: Boolean,
        getRemote: Boolean,
    ) {
        // A call made while LOADING returns at once, without fetching and without invoking the
        // callback.
        if (RemoteConfigStatusHolder.status.value == RemoteConfigStatus.LOADING) return
        RemoteConfigStatusHolder.status.value = RemoteConfigStatus.LOADING
        // The values are applied on both outcomes; the callback gets whether the fetch succeeded.
        firebaseConfig.fetchAndActivate().addOnCompleteListener { task ->
            applyConfigValues(configList, firebaseConfig, getRemote)
            RemoteConfigStatusHolder.status.value =
                if (task.isSuccessful) RemoteConfigStatus.LOAD_SUCCESS else RemoteConfigStatus.LOAD_FAILED
            callback.invoke(task.isSuccessful, false, false)
        }
    }

    /**
     * pair.second is overwritten in place. Numeric, Boolean and String pairs keep their type. Any
     * other type is replaced by the raw string.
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
                // Only values with source 1 or 2 are applied. Every other source leaves the pair
                // unchanged.
                if (source == 2 || source == 1) {
                    allowed = true
                }
                val stringValue = value.asString()

                if (allowed) {
                    val secondValue = pair.second
                    pair.second = when (secondValue) {
                        is Int -> {
                            // An empty string always yields zero. A parsed zero replaces the
                            // current value only when getRemote is set. Example: current 5 and
                            // remote "0" keeps 5 when getRemote is false and sets 0 when it is
                            // true.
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
                                        // This exception, like a failed toInt or toFloat, is
                                        // caught below and logged. The pair keeps its previous
                                        // value and the loop moves on to the next pair.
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

    fun reloadConfig(
        firebaseRemoteConfig: RemoteConfigDatabase,
        configList: List<MyPair>,
        idConfig: Int?,
        isDebug: Boolean,
        callback: Function3<Boolean, Boolean, Boolean, Unit>
    ) {
        printLog("reloadConfig", "CUSTOM_LOG")
        // idConfig must be non-null here: the defaults map xml (entry/key/value) is read first.
        firebaseRemoteConfig.setDefaultsAsync(idConfig!!)
        try {
            // isDebug is passed as getFromMax, and getRemote is always true here. A synchronous
            // failure reports (false, false, false).
            fetchConfigs(firebaseRemoteConfig, configList, callback, isDebug, true)
        } catch (e: Exception) {
            e.fillInStackTrace()
            callback.invoke(false, false, false)
        }
    }
}
