package unnamed

/** The remote configs as the free-usage code reads them. */
object AdapterItemConfigProvider {
    val instance: AdapterItemConfigProvider get() = this

    /** The free tries a day starts with (remote dailyFreeUsageConfig, 1 when missing). */
    fun defaultFreeUsage(): Int = RemoteConfigs.getDailyFreeUsage()
}
