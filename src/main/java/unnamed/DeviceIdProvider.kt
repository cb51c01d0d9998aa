package unnamed

/** The id the device's credits are stored under. */
interface DeviceIdProvider {
    suspend fun getDeviceId(): String
}
