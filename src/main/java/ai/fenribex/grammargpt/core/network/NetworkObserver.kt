/*
 * Follows device connectivity over an activity's lifecycle: it registers a connectivity callback
 * while the activity is started and removes it on stop. onCreate must run before onStart, because
 * registration goes through the ConnectivityManager that onCreate fetches. onStart also builds the
 * job and IO scope that the launch helpers need. validNetworks and networkEvents are internal
 * state visible to the rest of the module, and the callback is built with this observer.
 */
package ai.fenribex.grammargpt.core.network

import ai.fenribex.grammargpt.MainActivity
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import unnamed.NetworkStateCallback

class NetworkObserver(private val context: MainActivity, private val lifecycle: Lifecycle) : DefaultLifecycleObserver {

    private lateinit var networkCallback: NetworkStateCallback
    private var connectivityManager: ConnectivityManager? = null
    private lateinit var job: CompletableJob
    private lateinit var coroutineScope: CoroutineScope
    internal val validNetworks = HashSet<Network>()
    /**
     * Replays the latest value to each new collector. With DROP_OLDEST an emit never suspends, and
     * a newer value replaces an unread one.
     */
    internal val networkEvents = MutableSharedFlow<Boolean>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    private val isStarted = AtomicBoolean(false)

    override fun onCreate(owner: LifecycleOwner){
        super.onCreate(owner)
        connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        if(lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            // A cancelled job cannot run new coroutines, so each start creates a new Job and scope
            // instead of reusing the ones onStop cancelled.
            job = Job()
            coroutineScope = CoroutineScope(Dispatchers.IO + job)
            networkCallback = NetworkStateCallback(this, 1)
            // Matches networks with internet capability over Wi-Fi or cellular; listing two
            // transports accepts either one.
            val netWorkRequest = NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .build()
            // Skipped while the manager is still null, that is, before onCreate has run.
            connectivityManager?.registerNetworkCallback(netWorkRequest, networkCallback)

        }
        coroutineScope.launch {
        }
    }

    fun checkValidNetworks() {
        coroutineScope.launch {
        }
    }

    fun proactiveNetworkCheck(context: MainActivity)  {
        // Only the dispatcher changes; the coroutine still belongs to job, so onStop cancels it.
        coroutineScope.launch(Dispatchers.Default) {
        }
    }
    
    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        // Clean up resources
        validNetworks.clear()
        // Cancel all jobs
        if (::job.isInitialized && job.isActive) {
            // Cancelling the job also cancels every coroutine launched in coroutineScope, whatever
            // dispatcher it uses.
            job.cancel()
        }
        // Try to unregister callback if it was registered
        try {
            if (::networkCallback.isInitialized) {
                // Unregistering a callback the manager does not hold throws
                // IllegalArgumentException. The catch below ignores it, so a repeated stop does
                // not crash.
                connectivityManager?.unregisterNetworkCallback(networkCallback)
            }
        } catch (e: IllegalArgumentException) {
        }
    }
}
