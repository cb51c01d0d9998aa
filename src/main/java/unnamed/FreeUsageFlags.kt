package unnamed

/** Whether the daily free usage is reset: only an explicit isDailyReset false in the remote config turns it off. */
object FreeUsageFlags {
    val instance: FreeUsageFlags get() = this

    fun isEnabled(): Boolean =
        RemoteConfigs.loadCached(RemoteConfigs.dailyFreeUsageConfig) { it.tolerateJsonParsingError<RemoteUsageLimit>() }
            ?.getIsDailyReset() != false
}
