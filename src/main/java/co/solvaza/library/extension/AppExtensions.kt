package co.solvaza.library.extension

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import co.solvaza.library.managers.BillingClientManager2
import co.solvaza.library.objects.ERROR_NETWORK
import co.solvaza.library.views.BaseApplication
import java.io.IOException
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

object AppExtensions {
    /** A job waiting for a purchase to finish; a completed purchase cancels it. */
    var pendingJob: Job? = null

    /** The app's billing manager, set when the application starts. */
    var billingManager: BillingClientManager2? = null

    /** The background config reload that ServiceWorker started last. */
    var reloadJob: Job? = null

    /** Reloads the remote config once; a failed load ends the flow with an IOException (ERROR_NETWORK when offline). */
    fun reloadDataFlow(app: BaseApplication): Flow<Boolean> = callbackFlow {
        app.reloadRemoteConfigInternal(true, billingManager) { success ->
            if (success) trySend(true)
            close(if (success) null else if (isNetworkAvailable(app)) IOException("Config reload failed") else ERROR_NETWORK())
        }
        awaitClose()
    }

    /** A remote config fetch needs a network. */
    fun canLoadRemoteConfig(context: Context): Boolean = isNetworkAvailable(context)

    fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
