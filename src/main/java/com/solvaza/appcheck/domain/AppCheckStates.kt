package com.solvaza.appcheck.domain

import android.util.Log

/** Where DefaultAppCheckTokenProvider stands between requests. */
sealed class AppCheckTokenState

object IdleState : AppCheckTokenState()

data class SuccessState(val result: AppCheckTokenResult) : AppCheckTokenState()

/** A failed request; no new one is made before unblockAfterTimestamp. */
data class ErrorState(val errorFromApi: Throwable, val unblockAfterTimestamp: Long) : AppCheckTokenState()

/** A request refused while an error's backoff runs. */
data class RetryNotAllowedState(val errorFromApi: Throwable, val unblockAfterTimestamp: Long) : AppCheckTokenState()

internal fun crashlyticsLog(message: String) {
    Log.i("AppCheck", message)
}

internal fun logWarning(tag: String, message: String) {
    Log.w(tag, message)
}

internal fun debugLog(message: String) {
    Log.d("AppCheck", message)
}
