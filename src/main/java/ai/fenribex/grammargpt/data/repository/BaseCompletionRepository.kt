/*
 * Sends completion requests for the feature repositories to a primary service and, after a client
 * error, once more to a remotely configured fallback endpoint. performCompletion runs
 * executePrimary inside safeApiCall. It calls executeFallback only when the failure holds an
 * ApiException with a 4xx status and the remote fallback flag is on. Both paths build the request
 * with the caller's wp function, overwrite its source and purchase order, and pass the HTTP
 * response through handleCompletionRequest. toV3MessageParam rebuilds a request with a purchase
 * order taken from the billing client.
 */
package ai.fenribex.grammargpt.data.repository

import ai.fenribex.grammargpt.core.common.exception.ApiException
import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.data.dto.completion.CompletionMessageParam
import ai.fenribex.grammargpt.data.dto.completion.CompletionResponse
import ai.fenribex.grammargpt.data.dto.completion.PurchaseOrderDto
import ai.fenribex.grammargpt.data.dto.completion.V3CompletionMessageParam
import co.solvaza.library.managers.BillingClientManager2
import com.android.billingclient.api.Purchase
import retrofit2.Response
import unnamed.ApiClientProvider
import unnamed.Analytics
import unnamed.AnalyticsEvent
import unnamed.AppUtilities
import unnamed.CompletionTextExtractor
import unnamed.EndpointConfig
import unnamed.FailResult
import unnamed.Failure2
import unnamed.PageResult
import unnamed.PageSuccess
import unnamed.RemoteConfigs
import unnamed.Result3
import unnamed.SessionManager
import unnamed.Success
import unnamed.findFirstPurchaseWithToken
import unnamed.toTokenUsage

abstract class BaseCompletionRepository(
    protected val service: ApiClientProvider,
    protected val billingClientManager: BillingClientManager2,
    protected val sessionManager: SessionManager,
) : BaseRepository() {

    private suspend fun executePrimary(
        endpoint: Endpoint,
        context: UsageContext,
        wp: (EndpointConfig?) -> CompletionMessageParam,
    ): PageResult {
        val ep = AppUtilities.findEndpointConfig(endpoint)

        // The copy replaces whatever source and purchase order wp set, so every request carries
        // the usage context value and the session's purchase order for that context.
        val request = wp(ep)
            .copy(
                source = context.value,
                purchaseOrder = sessionManager.purchaseOrderFor(context),
            )

        return handleCompletionRequest { service.primaryResource(ep, request) }.let {
            when (it) {
                is Success -> PageSuccess(it.data, (it.data as CompletionResponse).usage?.toTokenUsage())
                is FailResult -> Failure2(it.error)
            }
        }
    }

    private suspend fun executeFallback(
        endpoint: Endpoint,
        context: UsageContext,
        wp: (EndpointConfig?) -> CompletionMessageParam,
    ): PageResult {

        Analytics.trackEvent(AnalyticsEvent("auth_check_fallback", emptyMap()))
        val fallbackJwtParam = RemoteConfigs.remoteFallbackConfig
        // The config is matched by name against endpoint.key. When nothing matches, wp receives
        // null.
        val ep = fallbackJwtParam?.endpointConfig?.find { it.name == endpoint.key }

        val request = wp(ep)
            .copy(
                source = context.value,
                purchaseOrder = sessionManager.purchaseOrderFor(context),
            )

        val prefixUrl = RemoteConfigs.remoteFallbackConfig?.jwtParam?.baseUrl
            ?: "https://api.backend.example/grammar/api/"
        // Without a matching endpoint config only the base URL is used
        val endpointPath = ep?.let { it.endpointName ?: it.name ?: Endpoint.GRAMMAR.key }
        // If the matched config has endpointName "check", the URL is the base URL followed by
        // "check". If endpointName is null, the matched name, which equals endpoint.key, is
        // appended instead.
        val formattedUrl = "$prefixUrl${endpointPath.orEmpty()}"

        return handleCompletionRequest { service.fallbackResource(ep, formattedUrl, request) }.let {
            when (it) {
                is Success -> PageSuccess(it.data, (it.data as CompletionResponse).usage?.toTokenUsage())
                is FailResult -> Failure2(it.error)
            }
        }
    }

    /**
     * Only a 2xx response whose body gives non-empty extracted text becomes Success. A 2xx
     * response with no body, or with empty text, is returned as FailResult. A non-2xx response is
     * thrown as an ApiException.
     */
    protected suspend fun handleCompletionRequest(request: suspend () -> Response<CompletionResponse>): Result3 {
        val response = request()
        if (response.isSuccessful) {
            if (response.body() != null) {
                val result = CompletionTextExtractor.extractText(response.body()!!) ?: ""
                if (result.isNotEmpty()) {
                    return Success(response.body()!!)
                }
                // The exception carries the 2xx code, for example 200. That code is outside
                // 400..499, so performCompletion does not try the fallback for an empty answer.
                return FailResult(ApiException(Analytics.emptyResult(3), response.code()))
            }
            return FailResult(ApiException(Analytics.emptyResult(1), response.code()))
        }

        // The exception is thrown rather than returned, and safeApiCall wraps it. A 404 therefore
        // reaches performCompletion as a Failure2 holding this ApiException, which passes the 4xx
        // check.
        throw toApiException(response.code(), response.errorBody())
    }

    protected suspend fun performCompletion(
        endpoint: Endpoint,
        context: UsageContext,
        wp: (EndpointConfig?) -> CompletionMessageParam,
    ): PageResult =
        safeApiCall {
            executePrimary(endpoint, context, wp)
        }.let {
            // Client errors are retried on the fallback endpoint when it is enabled remotely
            if (it is Failure2 && it.error is ApiException && it.error.statusCode in 400..499 && RemoteConfigs.remoteFallbackConfig?.fallbackEnabled == true) {
                // The fallback result replaces the primary one whether it succeeds or fails. No
                // further retry follows.
                safeApiCall {
                    executeFallback(endpoint, context, wp)
                }
            } else {
                it
            }
        }

    /**
     * Copies model, messages, user and source, but discards the receiver's purchase order. It
     * builds a new one from the first purchase with a token in the billing client's current
     * LiveData value, or leaves it null if there is no such purchase.
     */
    protected fun CompletionMessageParam.toV3MessageParam(): V3CompletionMessageParam {

        val lastPurchase: Purchase? =
            findFirstPurchaseWithToken(billingClientManager.purchasesLiveData.value)

        val purchaseOrder: PurchaseOrderDto? = lastPurchase?.let { purchase ->
            PurchaseOrderDto(
                packageName = purchase.packageName,
                productId = purchase.products.firstOrNull() ?: "",
                purchaseToken = purchase.purchaseToken
            )
        }

        return V3CompletionMessageParam(
            model = this.model,
            messages = this.messages,
            user = this.user,
            source = this.source,
            purchaseOrder = purchaseOrder,
        )
    }

    companion object {
        const val NO_FLAG = 0
    }
}
