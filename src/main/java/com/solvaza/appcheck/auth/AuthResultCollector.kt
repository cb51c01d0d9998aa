/*
 * Turns the single TokenResult from AuthManager into a StatusResult sent on the channel of
 * fetchAuthResult. It stores the auth params, or null, before sending either outcome.
 */
package com.solvaza.appcheck.auth

import com.solvaza.appcheck.exceptions.AuthenticationException
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector
import unnamed.AuthParams
import unnamed.StatusResult
import unnamed.TokenResult

class AuthResultCollector(
    private val authManager: AuthManager,
    private val authParam: AuthParams,
    private val collector: ProducerScope<StatusResult<TokenResult>>,
) : FlowCollector<TokenResult> {

    override suspend fun emit(value: TokenResult) {
        onCollect(value)
    }

    suspend fun onCollect(value: TokenResult) {
        // The auth params are only kept after a successful token result
        val authParamScope = if (value.isSuccess()) {
            authParam
        } else {
            null
        }
        // The params are stored before the send, so storage is updated by the time the result
        // reaches the channel.
        authManager.authLocalRepo.storeAuthParams(authParamScope)
        if (value.isSuccess()) {
            collector.send(StatusResult.Success(value))
        } else {
            // The message joins the details with the access token state using "-". For example,
            // details ["timeout"] with null tokens gives "timeout-null".
            val throwable =
                AuthenticationException(value.code, value.message, value.details.let { details ->
                    val tokenAccessState =
                        value.tokens?.accessTokenState.toString()
                    details.plus(tokenAccessState)
                }.joinToString("-"))
            collector.send(StatusResult.Failure(throwable))
        }
    }
}
