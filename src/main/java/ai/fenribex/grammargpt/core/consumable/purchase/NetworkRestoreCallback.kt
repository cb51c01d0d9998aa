package ai.fenribex.grammargpt.core.consumable.purchase

import android.net.ConnectivityManager
import android.net.Network
import unnamed.launchCoroutine

/**
 * Launches the manager's restore and refresh work whenever a network becomes available.
 */
class NetworkRestoreCallback(
    private val manager: ConsumablePurchaseManager,
) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        // Separate coroutines let restore and refresh run concurrently, and both start again on
        // every onAvailable call.
        manager.scope.launchCoroutine { manager.drainQueue() }
        manager.scope.launchCoroutine { manager.refreshCreditOnReconnect() }
    }
}
