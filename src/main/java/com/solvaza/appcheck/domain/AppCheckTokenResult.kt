package com.solvaza.appcheck.domain

import com.solvaza.appcheck.exceptions.AppCheckException

enum class AppCheckTokenResultEnum { SUCCESS, FAILED }

/** One App Check token request's outcome: the token, or the message of why there is none. */
data class AppCheckTokenResult(
    val token: String?,
    val message: String? = null,
    val status: AppCheckTokenResultEnum = AppCheckTokenResultEnum.SUCCESS,
) {
    val error: String? get() = message

    fun token(): String? = token

    fun isValid(): Boolean = status == AppCheckTokenResultEnum.SUCCESS && !token.isNullOrEmpty()

    /** The token, or the failure carrying the message. */
    fun getResult(): Result<String> =
        if (isValid()) Result.success(token!!) else Result.failure(AppCheckException(message ?: "App check token is empty"))
}

interface AppCheckTokenProvider {
    suspend fun provideAppCheckToken(): Result<AppCheckTokenResult>
}
