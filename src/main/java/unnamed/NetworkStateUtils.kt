/*
 * Takes a snapshot of the current network state from a ConnectivityManager. It packs four flags
 * into a TrackerValue: connected, validated, metered and not roaming. Validation comes from the
 * active network's capabilities, and if that lookup throws a SecurityException, validation is
 * reported as false.
 */
package unnamed

import android.net.ConnectivityManager
import android.net.NetworkCapabilities

object NetworkStateUtils {

    const val DEFAULT_VALUE = 0

    /**
     * Runs once, on the first access to the object.
     */
    init {
        WorkLogger.tagWithPrefix("NetworkStateTracker")
    }

    @JvmStatic
    fun getNetworkState(
        connectivityManager: ConnectivityManager
    ): TrackerValue {
        // This is null when no network is active, and then both connected and not-roaming are
        // false.
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        val connected = activeNetworkInfo != null && activeNetworkInfo.isConnected

        // A denied capability lookup counts as not validated.
        val validated = try {
            val network = ActiveNetworks.get(connectivityManager)
            val networkCapabilities = NetworkCapabilitiesCompat.getActiveCapabilities(
                connectivityManager,
                network
            )
            // Null capabilities also mean not validated.
            networkCapabilities?.let {
                NetworkCapabilitiesCompat.hasCapability(it, NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            } ?: false
        } catch (e: SecurityException) {
            WorkLogger.get()

            false
        }

        val isActiveNetworkMetered = connectivityManager.isActiveNetworkMetered
        // False when there is no active network, so "not roaming" does not mean "roaming" in that
        // case.
        val isNetworkNotRoaming = activeNetworkInfo != null && !activeNetworkInfo.isRoaming
        return TrackerValue(
            connected,
            validated,
            isActiveNetworkMetered,
            isNetworkNotRoaming
        )
    }
}
