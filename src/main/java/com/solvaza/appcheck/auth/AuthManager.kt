/*
 * Obtains an app-check token, builds a token request from the given auth params and fetches tokens
 * from the server, streaming the outcome as a StatusResult. In fetchAuthResult, an app-check
 * failure is sent as a Failure and ends the flow. Otherwise the request goes to getTokenResult,
 * whose single TokenResult is handed to AuthResultCollector, which sends success or failure into
 * the same channel. The local repository is shared: getTokenResult reads and stores tokens, and
 * the collector stores auth params.
 */
package com.solvaza.appcheck.auth

import com.solvaza.appcheck.auth.repository.AuthValidatorLocalRepository
import com.solvaza.appcheck.auth.repository.AuthValidatorServerRepository
import com.solvaza.appcheck.exceptions.AppCheckException
import com.solvaza.appcheck.manager.AppCheckManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import unnamed.AuthPreferences
import unnamed.AuthParams
import unnamed.GenerateTokensRequest
import unnamed.StatusResult
import unnamed.TokenResult
import unnamed.TokensResponse

class AuthManager constructor(
    private val appCheckManager: AuthPreferences,
    val authLocalRepo: AuthValidatorLocalRepository,
    val authRemoteRepo: AuthValidatorServerRepository,
) {
    private val authParamBuilder by lazy { AuthParamBuilder() }

    fun fetchAuthResult(authParam: AuthParams): Flow<StatusResult<TokenResult>> = channelFlow {
        val appCheckToken = getTokenAppCheck().getOrElse { throwable ->
            send(StatusResult.Failure(throwable))
            // Leaves the producer right after the failure, so no token request is built or sent.
            return@channelFlow
        }
        val request = authParamBuilder.build(authParam, appCheckToken)
        getTokenResult(request, isFull = authParam.isFull, isFresh = authParam.isFresh)
            .collect(AuthResultCollector(this@AuthManager, authParam, this))
    }

    private suspend fun getTokenAppCheck(): Result<String> {
        val result = (appCheckManager as AppCheckManager).getToken(forceRefresh = false)
        // The failure keeps the original message when there is one, wrapped as an
        // AppCheckException.
        if (result.isFailure) {
            return Result.failure(
                AppCheckException(
                    result.exceptionOrNull()?.message ?: "App check failed"
                )
            )
        }
        val response = result.getOrNull()
        // A successful call whose token is null or empty still counts as a failure, reported with
        // the response's error text.
        return if (response != null && !response.token.isNullOrEmpty()) {
            response.getResult()
        } else {
            Result.failure(AppCheckException(response?.error ?: "App check not existed"))
        }
    }

    private suspend fun getTokenResult(
        generateTokenRequest: GenerateTokensRequest,
        isFull: Boolean,
        isFresh: Boolean
    ): Flow<TokenResult> {
        // A fresh request ignores stored tokens and passes an empty TokensResponse to the server
        // call.
        val tokensResponse = if (isFresh) {
            TokensResponse()
        } else {
            authLocalRepo.fetchTokensResponse().first()
        }
        // fetchAndRetry runs here, when getTokenResult is called, not when the flow is collected;
        // the flow only replays that one result.
        return flowOf(
            authRemoteRepo.fetchAndRetry(
                tokensResponse = tokensResponse,
                forceRefresh = isFull,
                params = generateTokenRequest
            ).also { tokenResult ->
                // Tokens are only kept after a successful result
                authLocalRepo.storeTokensResponse(tokenResult.tokens?.takeIf { tokenResult.isSuccess() })
            }
        )
    }

}
