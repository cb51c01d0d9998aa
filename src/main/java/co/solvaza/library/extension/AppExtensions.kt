package co.solvaza.library.extension

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import co.solvaza.library.managers.BillingClientManager2
import kotlinx.coroutines.Job

object AppExtensions {
    /** A job waiting for a purchase to finish; a completed purchase cancels it. */
    var pendingJob: Job? = null

    /** The app's billing manager, set when the application starts. */
    var billingManager: BillingClientManager2? = null

    /** A remote config fetch needs a network. */
    fun canLoadRemoteConfig(context: Context): Boolean = isNetworkAvailable(context)

    fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
