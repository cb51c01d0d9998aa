/*
 * Retrofit endpoints for creating and renewing tokens; both are suspending POST calls that return
 * the raw Response, so callers can read the status code and error body themselves.
 */
package com.solvaza.appcheck.auth.repository

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import unnamed.GenerateTokensRequest
import unnamed.RefreshTokensRequest
import unnamed.TokensResponse

interface AuthValidatorApiService {

    @POST("public/android/tokens/generate")
    suspend fun generateTokens(@Body params: GenerateTokensRequest): Response<TokensResponse>

    @POST("public/android/tokens/refresh")
    suspend fun refreshTokens(@Body params: RefreshTokensRequest): Response<TokensResponse>
}
