/*
 * Shared error handling for the repositories. safeApiCall turns any thrown failure except
 * cancellation into Failure2. The companion helpers convert Retrofit responses and error bodies
 * into results and ApiException values. A process-wide counter records unauthorized HTTP failures.
 */
package ai.fenribex.grammargpt.data.repository

import ai.fenribex.grammargpt.core.common.exception.ApiException
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.HttpException
import retrofit2.Response
import unnamed.ApiResult
import unnamed.FailResult
import unnamed.Failure2
import unnamed.PageResult
import unnamed.Result3
import unnamed.Success
import java.net.HttpURLConnection
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger

abstract class BaseRepository {

    companion object {
        /**
         * The counter lives in the companion, so all repository instances share one count. Nothing
         * shown resets it.
         */
        private val unauthorizedRetryCount = AtomicInteger(0)

        /**
         * A 2xx response with a null body also fails, and it carries the parsed error body just
         * like a non-2xx response.
         */
        fun fromResponse(response: Response<*>): Result3 {
            return if (response.isSuccessful) {
                val data = response.body()
                data?.let {
                    return Success(it)
                } ?: return FailResult(
                    toApiException(
                        response.code(),
                        response.errorBody()
                    )
                )
            } else FailResult(
                toApiException(
                    response.code(),
                    response.errorBody()
                )
            )
        }

        /**
         * Reading the body consumes it. A missing or empty body makes Gson return null, which
         * gives an "unknown error" result. A read or parse exception gives an "EXCEPTION" result
         * with code -1, yet the ApiException still receives statusCode.
         */
        fun toApiException(statusCode: Int, body: ResponseBody?): ApiException {
            return try {
                val error =
                    Gson().fromJson((body?.string() ?: ""), ApiResult::class.java)
                        ?: ApiResult(
                            "unknown error",
                            emptyList(),
                            statusCode,
                            "UNKNOWN"
                        )
                ApiException(error, statusCode)
            } catch (e: Exception) {
                val error =
                    ApiResult((e.message ?: "exception occurred"), emptyList(), -1, "EXCEPTION")
                ApiException(error, statusCode)
            }
        }
    }

    protected suspend fun safeApiCall(
        block: suspend () -> PageResult,
    ): PageResult {
        return try {
            block()
        } catch (e: CancellationException) {
            // Rethrown so that cancelling the calling coroutine is not reported as a failed
            // request.
            throw e
        } catch (e: Throwable) {
            if (e is HttpException && e.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                val count = unauthorizedRetryCount.get()
                // The count rises only while fewer than three 401s have been recorded. A fourth
                // 401 still returns Failure2 but leaves the count at three.
                if (count < 3) {
                    checkAuthAndReloadConfig()
                }
            }

            Failure2(e)
        }
    }

    private suspend fun checkAuthAndReloadConfig() {
        withContext(Dispatchers.Main) {
            unauthorizedRetryCount.incrementAndGet()
        }
    }
}
