/*
 * Sends grammar completion requests through the API service, retries once against a full URL when
 * the first attempt fails, and stores and deletes history entries through HistoryDao. completions
 * emits Loading, then one result. Every failing HTTP status is turned into an ApiException by
 * parseApiException. handleError then decides between returning that failure and calling
 * performFallback. The first attempt and the fallback both go through handleCompletionRequest, so
 * they share the same checks for an empty body or empty text. The delete flows report a DAO
 * failure as Success(false), not as Fail.
 */
package ai.fenribex.grammargpt.services

import ai.fenribex.grammargpt.models.APIVersion
import ai.fenribex.grammargpt.models.CompletionMessageParam
import ai.fenribex.grammargpt.models.CompletionParamBuilder
import ai.fenribex.grammargpt.models.CompletionResponse
import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.models.EndpointConfigHelper
import ai.fenribex.grammargpt.models.ErrorResponse
import ai.fenribex.grammargpt.models.HistoryAction
import ai.fenribex.grammargpt.models.ResponseResource
import ai.fenribex.grammargpt.models.baseUrl
import ai.fenribex.grammargpt.models.isFallBackEnabled

import com.google.gson.Gson

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

import okhttp3.ResponseBody

import retrofit2.Response

import unnamed.ApiService
import unnamed.AppConfig
import unnamed.FallbackLog
import unnamed.HistoryDao
import unnamed.responseText

class GrammarRepository(
    private val service: ApiService,
    private val historyDao: HistoryDao
) {

    // MARK: - CompletionParamBuilder Setup (Shared)
    private fun withEndpointConfig(builder: CompletionParamBuilder): CompletionParamBuilder {
        val endpoint = builder.endpoint
        // The endpoint config is looked up in the fallback config's list. When there is no
        // fallback config, an empty list is passed.
        val endpointConfig = EndpointConfigHelper.getEndpointConfig(
            endpoint,
            AppConfig.instance.fallbackConfig()?.endpointConfigList ?: emptyList()
        )
        return builder.addEndPointConfig(endpointConfig)
    }

    private fun fullUrl(builder: CompletionParamBuilder): String {
        val updated = withEndpointConfig(builder)
        // The path comes from the builder after the endpoint config has been added, so it can
        // differ from the path used on the first attempt. The host part comes from baseUrl.
        return baseUrl(AppConfig.instance.fallbackConfig()) + updated.toEndpoint()
    }

    // MARK: - Completion Request Selector
    suspend fun completionsRequest(builder: CompletionParamBuilder): Response<CompletionResponse> {
        // The first attempt uses the builder as given, without withEndpointConfig. V3 and V4 share
        // one call, and only V1 sends the plain completion param instead of the message param.
        return when (builder.version) {
            APIVersion.API_V4,
            APIVersion.API_V3 -> service.api().completionsWithPath(
                builder.toEndpoint(),
                builder.buildCompletionMessageParam()
            )

            APIVersion.API_V2 -> service.api().completionsWithPathV2(
                builder.toEndpoint(),
                builder.buildCompletionMessageParam()
            )

            APIVersion.API_V1 -> service.api().completionsWithPathV1(
                builder.toEndpoint(),
                builder.buildCompletionParam()
            )
        }
    }

    suspend fun completionWithFullUrl(
        fullUrl: String,
        param: CompletionMessageParam
    ): Response<CompletionResponse> {
        return service.api().completionWithFullUrl(fullUrl, param)
    }

    // MARK: - Public API
    fun completions(m: CompletionParamBuilder): Flow<ResponseResource<CompletionResponse>> = flow {
        emit(ResponseResource.Loading)

        // Catching Throwable sends both transport errors and the ApiException thrown for a bad
        // status to handleError. A Fail returned for an empty body or empty text is not an
        // exception, so it never triggers the fallback.
        val result = try {
            handleCompletionRequest { completionsRequest(m) }
        } catch (e: Throwable) {
            handleError(e, m)
        }

        emit(result)
    }

    // MARK: - Shared Completion Handler
    private suspend fun handleCompletionRequest(
        request: suspend () -> Response<CompletionResponse>
    ): ResponseResource<CompletionResponse> {
        val response = request()
        val httpCode = response.code()

        if (!response.isSuccessful) {
            // Throwing here, rather than returning Fail, is what carries the status code to
            // isClientError.
            throw parseApiException(response.errorBody(), httpCode)
        }

        val body = response.body() ?: return ResponseResource.Fail(
            ApiException(ErrorResponse.emptyResult(body = "empty body"), httpCode)
        )

        // Null text is treated the same as empty text, and both produce a Fail with emptyResult.
        val text = body.responseText() ?: ""
        if (text.isEmpty()) {
            return ResponseResource.Fail(
                ApiException(ErrorResponse.emptyResult(), httpCode)
            )
        }

        return ResponseResource.Success(body)
    }

    private suspend fun handleError(
        e: Throwable,
        m: CompletionParamBuilder
    ): ResponseResource<CompletionResponse> {
        // For example, a 404 with fallback enabled is retried, while a 500 or a non-API exception
        // is returned as Fail(e) unchanged.
        return if (isClientError(e) && isFallbackEnabled()) {
            performFallback(m)
        } else {
            ResponseResource.Fail(e)
        }
    }

    // MARK: - DB
    fun getAllHistory(): Flow<List<HistoryAction>> = historyDao.getAll()

    fun getHistory(offset: Int, limit: Int, actionType: String): List<HistoryAction> {
        return when (actionType) {
            // Synonym and antonym share one query, so asking for either returns both kinds, and
            // the same holds for expand and shorten. Note that the DAO takes limit before offset.
            Endpoint.SYNONYM.key, Endpoint.ANTONYM.key -> {
                historyDao.getByActionTypes(limit, offset, listOf(Endpoint.SYNONYM.key, Endpoint.ANTONYM.key))
            }

            Endpoint.EXPAND.key, Endpoint.SHORTEN.key -> {
                historyDao.getByActionTypes(limit, offset, listOf(Endpoint.EXPAND.key, Endpoint.SHORTEN.key))
            }

            else -> historyDao.getByActionType(limit, offset, actionType)
        }
    }

    fun getHistoryAction(_id: Long): HistoryAction = historyDao.getById(_id)

    fun insertFlow(history: HistoryAction): Flow<Long> = flow {
        emit(historyDao.insert(history))
    }

    fun delete(_id: Long): Flow<ResponseResource<Boolean>> = flow {
        emit(ResponseResource.Loading)

        // A failed delete still emits Success, so callers must check the Boolean value rather than
        // the result type.
        val result = try {
            historyDao.deleteById(_id)
            ResponseResource.Success(true)
        } catch (e: Exception) {
            ResponseResource.Success(false)
        }

        emit(result)
    }

    fun deleteByIds(ids: List<Long>): Flow<ResponseResource<Boolean>> = flow {
        emit(ResponseResource.Loading)

        val result = try {
            historyDao.deleteByIds(ids)
            ResponseResource.Success(true)
        } catch (e: Exception) {
            ResponseResource.Success(false)
        }

        emit(result)
    }

    // MARK: - Fallback Logic
    private fun isFallbackEnabled(): Boolean {
        return isFallBackEnabled(AppConfig.instance.fallbackConfig())
    }

    private fun isClientError(e: Throwable): Boolean {
        // The range is inclusive, covering 400 through 499. Any other exception type counts as not
        // a client error.
        return e is ApiException && e.httpCode in 400..499
    }

    private suspend fun performFallback(
        builder: CompletionParamBuilder
    ): ResponseResource<CompletionResponse> {
        return try {
            // The fallback is logged before the URL is built, so it is recorded even if the retry
            // fails.
            FallbackLog.record()
            val url = fullUrl(builder)
            val updated = withEndpointConfig(builder)
            // This path never leads back to handleError, so each completions call retries at most
            // once.
            handleCompletionRequest {
                completionWithFullUrl(url, updated.buildCompletionMessageParam())
            }
        } catch (e: Exception) {
            ResponseResource.Fail(e)
        }
    }

    // MARK: - Error Parser
    private fun parseApiException(body: ResponseBody?, httpCode: Int): ApiException {
        return try {
            // A null body becomes an empty string, and Gson returns null for empty input. The !!
            // then throws, which routes the error to fromException with the same httpCode.
            val json = body?.string() ?: ""
            val error = Gson().fromJson(json, ErrorResponse::class.java)!!
            ApiException(error, httpCode)
        } catch (e: Exception) {
            ApiException(ErrorResponse.fromException(exception = e), httpCode)
        }
    }
}
