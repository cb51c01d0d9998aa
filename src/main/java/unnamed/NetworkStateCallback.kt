package unnamed

import ai.fenribex.grammargpt.core.network.NetworkObserver
import android.net.ConnectivityManager
import android.net.Network

/** NetworkObserver's connectivity callback: keeps its set of usable networks and reports whether any is left. */
class NetworkStateCallback(private val observer: NetworkObserver, private val kind: Int) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        observer.validNetworks.add(network)
        observer.networkEvents.tryEmit(true)
    }

    override fun onLost(network: Network) {
        observer.validNetworks.remove(network)
        observer.networkEvents.tryEmit(observer.validNetworks.isNotEmpty())
    }
}
