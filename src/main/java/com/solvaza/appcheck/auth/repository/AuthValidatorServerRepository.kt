/*
 * Chooses how to obtain tokens: reuse the cached pair, refresh it or generate a new one, and wraps
 * the outcome in a TokenResult. validateTokens makes that choice. fetchAndRetry runs it and
 * retries once on a failed or invalid outcome. The two network methods call the API service, pass
 * any error body to ErrorResponseHandler and record a trail of step messages in the result. The
 * API service is built lazily on the first network call.
 */
package com.solvaza.appcheck.auth.repository

import com.google.gson.Gson
import com.solvaza.appcheck.auth.model.TokenState
import unnamed.ApiExecuteEmptyResult
import unnamed.ApiExecuteError
import unnamed.ErrorResponse
import unnamed.ErrorResponseHandler
import unnamed.GenerateTokensRequest
import unnamed.RefreshTokensRequest
import unnamed.TokenResult
import unnamed.TokenValid
import unnamed.TokensResponse

class AuthValidatorServerRepository(val authValidatorClient: AuthValidatorClient) {

    /**
     * Order matters: a usable access token wins over a usable refresh token, and forceRefresh
     * skips both checks, so it always ends in generation. Example: access not USING, refresh
     * USING, isPremium false and forceRefresh false lead to generateNewTokens with the note
     * "refreshTokens is valid but premium is false".
     */
    suspend fun validateTokens(
        tokensResponse: TokensResponse?,
        forceRefresh: Boolean,
        params: GenerateTokensRequest
    ): TokenResult {
        tokensResponse ?: return generateNewTokens(params, mutableListOf("tokensResponse == null"))

        val accessTokenUsing = tokensResponse.accessTokenState == TokenState.USING
        val refreshTokenUsing = tokensResponse.refreshTokenState == TokenState.USING

        val msg = listOf(
            "tokensResponse != null",
            "accessTokenState = $accessTokenUsing refreshTokenState = $refreshTokenUsing",
        )

        if (accessTokenUsing && !forceRefresh) {
            return TokenValid(msg, tokensResponse)
        }

        if (refreshTokenUsing && !forceRefresh) {
            val refreshTokensRequest = RefreshTokensRequest(params.appKey, tokensResponse.refreshToken)
            // Only premium can refresh tokens
            return if (params.isPremium) {
                refreshTokens(refreshTokensRequest, msg + "refreshTokens")
            } else {
                generateNewTokens(params, msg + "refreshTokens is valid but premium is false")
            }
        }

        return generateNewTokens(params, msg + "regen generateTokens")
    }

    suspend fun fetchAndRetry(
        tokensResponse: TokensResponse?,
        forceRefresh: Boolean,
        params: GenerateTokensRequest
    ): TokenResult {
        // Retries at most once. An invalid empty result retries with the cache dropped, so it goes
        // straight to generation. An error retries with the same inputs. The second result is
        // returned whatever it is.
        return when (val validateResult = validateTokens(tokensResponse, forceRefresh, params)) {
            is TokenValid -> validateResult
            is ApiExecuteEmptyResult -> {
                if (validateResult.isValid()) {
                    validateResult
                } else {
                    validateTokens(null, forceRefresh, params)
                }
            }
            is ApiExecuteError -> validateTokens(tokensResponse, forceRefresh, params)
        }
    }

    /**
     * Any HTTP status still yields ApiExecuteEmptyResult with the code and a possibly null body.
     * Only a thrown exception, such as a network failure, gives ApiExecuteError with the message
     * trail plus the exception text.
     */
    suspend fun generateNewTokens(params: GenerateTokensRequest, msg: List<String>): TokenResult {
        return try {
            val response = authValidatorClient.authValidatorApiService.value.generateTokens(params)
            val code = response.code()
            val tokensResponse = response.body()
            val errorBody = response.errorBody()
            // Anything the handler throws is swallowed as well, so a result is still built below.
            try {
                ErrorResponseHandler.handle(Gson().fromJson(errorBody?.string(), ErrorResponse::class.java))
            } catch (e: Exception) {
                // An unreadable error body is ignored
            }
            ApiExecuteEmptyResult(code, msg + "requestCode $code" + "tokensResponse ${tokensResponse?.describe() ?: "null"}" + "msg:  - code: null", tokensResponse)
        } catch (e: Exception) {
            ApiExecuteError(msg + (e.message ?: "Exception"))
        }
    }

    /**
     * Same flow as generateNewTokens, but against the refresh endpoint; the trail lacks
     * generation's final fixed entry.
     */
    suspend fun refreshTokens(params: RefreshTokensRequest, msg: List<String>): TokenResult {
        return try {
            val response = authValidatorClient.authValidatorApiService.value.refreshTokens(params)
            val code = response.code()
            val tokensResponse = response.body()
            val errorBody = response.errorBody()
            try {
                ErrorResponseHandler.handle(Gson().fromJson(errorBody?.string(), ErrorResponse::class.java))
            } catch (e: Exception) {
                // An unreadable error body is ignored
            }
            ApiExecuteEmptyResult(code, msg + "requestCode $code" + "tokensResponse ${tokensResponse?.describe() ?: "null"}", tokensResponse)
        } catch (e: Exception) {
            ApiExecuteError(msg + (e.message ?: "Exception"))
        }
    }
}
