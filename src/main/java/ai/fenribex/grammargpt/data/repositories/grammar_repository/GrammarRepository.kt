/*
 * Sends completion and grammar-check requests to a remote service and keeps a local history of
 * user actions through historyDao. In completions, the request is picked by API version, and
 * handleCompletionRequest turns the HTTP response into a ResponseResource. Any thrown error goes
 * to fallbackOnError. When that error is a 4xx ApiException and fallback is enabled, it retries
 * once against a full URL built from the fallback config. History methods pass through to the DAO,
 * some wrapped in flows that emit Loading first.
 */
package ai.fenribex.grammargpt.data.repositories.grammar_repository

import ai.fenribex.grammargpt.data.services.ApiException
import ai.fenribex.grammargpt.models.APIVersion
import ai.fenribex.grammargpt.models.CompletionMessageParam
import ai.fenribex.grammargpt.models.CompletionParamBuilder
import ai.fenribex.grammargpt.models.CompletionResponse
import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.models.EndpointConfigHelper
import ai.fenribex.grammargpt.models.ErrorResponse
import ai.fenribex.grammargpt.models.HistoryAction
import ai.fenribex.grammargpt.models.ResponseResource
import ai.fenribex.grammargpt.models.V3CompletionMessageParam
import ai.fenribex.grammargpt.models.baseUrl
import ai.fenribex.grammargpt.models.isFallBackEnabled

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

import retrofit2.Response

import unnamed.BaseRepository
import unnamed.CheckGrammarRequest
import unnamed.ConfigManager
import unnamed.FallbackTracker
import unnamed.GrammarServiceProvider
import unnamed.HistoryDao
import unnamed.extractText

class GrammarRepository(
    private val service: GrammarServiceProvider, private val historyDao: HistoryDao
) : BaseRepository() {
    /**
     * Emits Loading and then exactly one result. A non-2xx response throws inside
     * handleCompletionRequest, and the catch here sends that error to the fallback logic, so
     * request failures reach the collector as a value.
     */
    fun completions(param: CompletionParamBuilder): Flow<ResponseResource> = flow {

        emit(ResponseResource.Loading)
        emit(
            try {
                handleCompletionRequest {
                    requestCompletionByVersion(param)
                }
            } catch (e: Throwable) {
                fallbackOnError(e, param)
            }
        )


    }

    private fun isFallbackEnabled() = ConfigManager.getFallbackConfig().isFallBackEnabled()

    private suspend fun fallbackOnError(
        error: Throwable, param: CompletionParamBuilder
    ): ResponseResource {
        // A 404 with fallback enabled leads to performFallback. A 500, a non-ApiException error,
        // or fallback being disabled returns Fail with the original error.
        return if (isClientError(error) && isFallbackEnabled()) {
            performFallback(param)
        } else {
            ResponseResource.Fail(error)
        }
    }

    private fun isClientError(error: Throwable): Boolean {
        // The range is inclusive, so 400 and 499 both count as client errors, while 399 and 500 do
        // not.
        return error is ApiException && error.code in 400..499
    }

    // Retries the request against the full URL built from the fallback config.
    private suspend fun performFallback(param: CompletionParamBuilder): ResponseResource {
        return try {
            // The tracker is notified before the URL is built, so the attempt is recorded even if
            // building the URL or the retried request then fails.
            FallbackTracker.onFallback()
            val url = buildFullUrl(param)
            val builder = addEndpointConfig(param)
            handleCompletionRequest {
                // Only V3 gets the purchase-order wrapper here. Every other version, including V1,
                // sends the plain message param, unlike the primary path, where V1 uses
                // buildCompletionParam.
                if (builder.version == APIVersion.API_V3) {
                    val messageParam = builder.buildCompletionMessageParam()
                    completionWithFullUrlV32(
                        url,
                        V3CompletionMessageParam(
                            messageParam.model, messageParam.messages, messageParam.user,
                            messageParam.source, builder.purchaseOrder
                        )
                    )
                } else {
                    completionWithFullUrl2(url, builder.buildCompletionMessageParam())
                }
            }
        } catch (e: Exception) {
            // A failure during the retry becomes Fail directly; there is no second fallback
            // attempt.
            ResponseResource.Fail(e)
        }
    }

    /**
     * Looks up the config for the param's endpoint in the fallback config's list, using an empty
     * list when the config or its list is null. The builder returned by param.addEndPointConfig is
     * what callers use from here on.
     */
    fun addEndpointConfig(param: CompletionParamBuilder): CompletionParamBuilder {
        val endpoint = param.endpoint
        val endpointList = ConfigManager.getFallbackConfig()?.endpointConfigList
            ?: emptyList()
        return param.addEndPointConfig(
            EndpointConfigHelper.getEndpointConfig(
                endpoint,
                endpointList
            )
        )
    }

    private fun buildFullUrl(param: CompletionParamBuilder): String {
        val builder = addEndpointConfig(param)
        // The base URL and endpoint path are joined with no separator, so any slash between them
        // must come from one of the two strings.
        return ConfigManager.getFallbackConfig().baseUrl() + builder.toEndpoint()
    }

    private suspend fun requestCompletionByVersion(param: CompletionParamBuilder): Response<CompletionResponse> {
        // The when has no else branch and produces a value, so every APIVersion value must be
        // handled by one of these branches.
        return when (param.version) {
            APIVersion.API_V4 -> service.provideService()
                .completionsWithPath(param.toEndpoint(), param.buildCompletionMessageParam())

            APIVersion.API_V3 -> {
                // Copies model, messages, user and source from the message param and adds the
                // builder's purchaseOrder, which only the V3 request carries.
                val messageParam = param.buildCompletionMessageParam()
                service.provideService()
                    .completionsWithPathV3(
                        param.toEndpoint(),
                        V3CompletionMessageParam(
                            messageParam.model, messageParam.messages, messageParam.user,
                            messageParam.source, param.purchaseOrder
                        )
                    )
            }

            APIVersion.API_V2 -> service.provideService()
                .completionsWithPathV2(param.toEndpoint(), param.buildCompletionMessageParam())

            // V1 is the only version that sends buildCompletionParam instead of the message param.
            APIVersion.API_V1 -> service.provideService()
                .completionsWithPathV1(param.toEndpoint(), param.buildCompletionParam())
        }
    }

    private suspend fun handleCompletionRequest(request: suspend () -> Response<CompletionResponse>): ResponseResource {
        val response = request()
        val code = response.code()

        // Success needs a 2xx code, a non-null body and non-empty extracted text, with null text
        // counted as empty. These Fail cases are returned rather than thrown, so they never
        // trigger the fallback.
        return if (response.isSuccessful) {
            response.body()?.let {
                if ((it.extractText()
                        ?: "").isEmpty()
                ) ResponseResource.Fail(ApiException(errorResponse = ErrorResponse.emptyResult(), code = code)) else ResponseResource.Success(it)
            } ?: ResponseResource.Fail(ApiException(errorResponse = ErrorResponse.emptyResult(msg = "empty body"), code = code))
        } else {
            // This throw is what the callers' catch blocks turn into the fallback decision or a
            // Fail.
            throw parseError(response.errorBody(), code)
        }
    }


    /**
     * Returns its result directly instead of as a flow. Any thrown error becomes Fail, and there
     * is no fallback.
     */
    suspend fun checkGrammar(text: String, language: String): ResponseResource {
        val request = CheckGrammarRequest(text, language)
        return try {
            val response =
                service.provideService().checkGrammar(request)
            handleResponse(response)
        } catch (error: Throwable) {
            ResponseResource.Fail(error)
        }
    }



    /**
     * The flow is cold, so the insert runs once for each collection, and it emits the Long that
     * the DAO returns.
     */
    fun insertFlow(historyAction: HistoryAction): Flow<Long> = flow {
        emit(historyDao.insert(historyAction))
    }

    /**
     * Synonym and antonym share one combined history, and so do expand and shorten. Any other key
     * is queried on its own.
     */
    fun queryHistory(page: Int, pageSize: Int, key: String): List<HistoryAction> {
        return when (key) {
            Endpoint.SYNONYM.key, Endpoint.ANTONYM.key -> historyDao.queryByKeys(
                pageSize = pageSize, page = page,
                keys = listOf(Endpoint.SYNONYM.key, Endpoint.ANTONYM.key)
            )

            Endpoint.EXPAND.key, Endpoint.SHORTEN.key -> historyDao.queryByKeys(
                pageSize = pageSize, page = page,
                keys = listOf(Endpoint.EXPAND.key, Endpoint.SHORTEN.key)
            )

            else -> historyDao.queryByKey(pageSize, page, key)
        }
    }

    /**
     * A failed delete is reported as Success(false), not Fail, so collectors must check the
     * boolean payload.
     */
    fun delete(id: Long): Flow<ResponseResource> = flow {
        emit(ResponseResource.Loading)
        val result = try {
            historyDao.deleteById(id)
            ResponseResource.Success(true)
        } catch (e: Exception) {
            ResponseResource.Success(false)
        }
        emit(result)
    }

    fun deleteByIds(ids: List<Long>): Flow<ResponseResource> = flow {
        emit(ResponseResource.Loading)
        val result = try {
            // Same contract as delete: an exception from the DAO is reported as Success(false).
            historyDao.deleteByIds(ids)
            ResponseResource.Success(true)
        } catch (e: Exception) {
            ResponseResource.Success(false)
        }
        emit(result)
    }

    fun findHistoryAction(id: Long): HistoryAction? {
        return historyDao.findById(id)
    }

    fun observeHistory() = historyDao.observeAll()

    /**
     * Both full-URL helpers send to the given absolute URL rather than a path relative to the
     * service's base.
     */
    private suspend fun completionWithFullUrl2(
        url: String, request: CompletionMessageParam
    ): Response<CompletionResponse> {
        return service.provideService().completionWithFullUrl(url, request)
    }

    private suspend fun completionWithFullUrlV32(
        url: String, request: V3CompletionMessageParam
    ): Response<CompletionResponse> {
        return service.provideService().completionWithFullUrlV3(url, request)
    }

}
