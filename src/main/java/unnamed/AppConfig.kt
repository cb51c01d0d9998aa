package unnamed

/** Feature switches read from the remote config values the app has loaded. */
object AppConfig {
    /** True when remote config selects keyboard "v2" (key keyboardVersion, default v1). */
    fun keyboardV2Enabled(): Boolean? = RemoteConfigs.keyboardVersion.second.toString().equals("v2", ignoreCase = true)
}

fun Boolean?.orFalse(): Boolean = this ?: false
