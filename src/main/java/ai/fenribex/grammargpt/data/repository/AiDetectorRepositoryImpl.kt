/*
 * Runs AI detection on text in one of two ways, chosen by ignoreLimit. When the limit applies, it
 * calls the remote detectBlock through safeApiCall. Otherwise it checks the device's active
 * network and returns a locally built SimpleResponse wrapping the text.
 */
package ai.fenribex.grammargpt.data.repository

import ai.fenribex.grammargpt.core.common.model.UsageContext
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import java.net.UnknownHostException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.AiDetectorRepository
import unnamed.ApiClientProvider
import unnamed.NetworkChecker
import unnamed.Failure2
import unnamed.PageResult
import unnamed.PageSuccess
import unnamed.SessionManager

class AiDetectorRepositoryImpl(
    private val service: ApiClientProvider,
    private val networkChecker: NetworkChecker,
    private val sessionManager: SessionManager,
) : BaseRepository(),
    AiDetectorRepository {
    override suspend fun detect(
        text: String,
        usageContext: UsageContext,
        ignoreLimit: Boolean,
        creditLimit: Int?,
    ): PageResult {
        // With ignoreLimit false, creditLimit is passed through unchanged. Any exception from the
        // call becomes the result of safeApiCall.
        if (!ignoreLimit) {
            return safeApiCall { PageSuccess(service.detectBlock(text, usageContext, creditLimit)) }
        }
        val connectivityManager = networkChecker.context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val activeNetwork = connectivityManager?.activeNetwork
        val capabilities = activeNetwork?.let { connectivityManager.getNetworkCapabilities(it) }
        // A null capabilities value covers a missing service, no active network or no
        // capabilities. Having any one of Wi-Fi, cellular or Ethernet is enough to pass.
        if (capabilities == null ||
            !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) &&
            !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) &&
            !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
        ) {
            return Failure2(UnknownHostException("No network"))
        }
        return PageSuccess(buildPreview(text))
    }

    /**
     * The response is built on the Default dispatcher and holds only the given text.
     */
    private suspend fun buildPreview(text: String): SimpleResponse =
        withContext(Dispatchers.Default) {
            SimpleResponse(text)
        }
}
