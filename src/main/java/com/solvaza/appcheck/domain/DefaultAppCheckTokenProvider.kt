/*
 * Wraps the token executor in a backoff gate. After each failure it records an error state with an
 * unblock timestamp from exponential backoff, and until that time passes, requests return a FAILED
 * result without calling Firebase. provideAppCheckToken holds the mutex while it checks
 * allowRetry, calls the executor and updates state. Every outcome except cancellation comes back
 * as Result.success, with failures carried as a FAILED status and a message.
 */
package com.solvaza.appcheck.domain

import com.solvaza.appcheck.data.FirebaseAppCheckTokenExecutor
import com.solvaza.appcheck.exceptions.TokenExecutorServiceException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.math.min
import kotlin.time.Duration.Companion.seconds

internal class DefaultAppCheckTokenProvider(
    private val appCheckTokenExecutor: FirebaseAppCheckTokenExecutor,
) : AppCheckTokenProvider {
    private val mutex = Mutex()
    /**
     * Starts idle; only ErrorState and RetryNotAllowedState block requests, and any other state
     * lets the next call through.
     */
    private var state: AppCheckTokenState = IdleState
    /**
     * Capped at MAX_CONSECUTIVE_ERRORS, so the 1 shl consecutiveErrors in calculateBackoff stays
     * at most 32.
     */
    private var consecutiveErrors = 0
    private val MAX_BACKOFF = 90.seconds.inWholeMilliseconds
    private val MAX_CONSECUTIVE_ERRORS = 5

    override suspend fun provideAppCheckToken(): Result<AppCheckTokenResult> {
        val appCheckTokenResult = try {
            mutex.withLock {
                crashlyticsLog(
                    "class: [FirebaseAppCheckManager], action: [token request is executing], thread: [${Thread.currentThread().id}}]"
                )
                // While blocked, the executor is not called and neither the counter nor the
                // unblock time changes, so waiting callers cannot push the block further out.
                return@withLock if (allowRetry()) {
                    val result = appCheckTokenExecutor.getToken()
                    handleExecutorResult(result)
                } else {
                    // allowRetry returns false only in ErrorState or RetryNotAllowedState, so
                    // getRetryState finds one of its two handled states here.
                    val state = getRetryState()
                    this.setState(state)
                    val timeLeft = state.unblockAfterTimestamp - System.currentTimeMillis()
                    val seconds = (timeLeft / 1000.0).coerceAtLeast(0.0)
                    logWarning(
                        "FirebaseAppCheck",
                        "Retry blocked. Consecutive errors: $consecutiveErrors, Time left: ${timeLeft}ms (~${String.format("%.1f", seconds)}s)"
                    )
                    AppCheckTokenResult(
                        null,
                        "Retry is not allowed. Please wait ${String.format("%.1f", seconds)} seconds before trying again. (Consecutive errors: $consecutiveErrors)",
                        AppCheckTokenResultEnum.FAILED,
                    )
                }
            }
        } catch (e: TimeoutCancellationException) {
            // TimeoutCancellationException is a CancellationException, so it must be caught before
            // the rethrowing branch below to be counted as an error with backoff.
            setState(ErrorState(e, calculateBackoff()))
            consecutiveErrors = min(consecutiveErrors + 1, MAX_CONSECUTIVE_ERRORS)
            AppCheckTokenResult(
                null,
                e.message ?: "Request timeout",
                AppCheckTokenResultEnum.FAILED,
            )
        } catch (e: CancellationException) {
            // Other cancellations propagate so the caller's coroutine can cancel normally.
            throw e
        } catch (e: Exception) {
            setState(ErrorState(e, calculateBackoff()))
            consecutiveErrors = min(consecutiveErrors + 1, MAX_CONSECUTIVE_ERRORS)
            AppCheckTokenResult(
                null,
                e.message ?: "Unexpected error occurred",
                AppCheckTokenResultEnum.FAILED,
            )
        }

        return Result.success(appCheckTokenResult)
    }

    /**
     * No message and a non-empty token means success. No message otherwise, including a failed
     * Result, is an error built from its exception. A message from the service is an error whose
     * result is passed back unchanged.
     */
    private fun handleExecutorResult(tokenResult: Result<AppCheckTokenResult>): AppCheckTokenResult {
        val result = tokenResult.getOrNull()

        if (result?.message == null) {
            if (tokenResult.isSuccess && !result?.token().isNullOrEmpty()) {
                consecutiveErrors = 0
                setState(SuccessState(result!!))
                return result
            }

            // Covers a successful Result whose token is null or empty, which has no exception of
            // its own.
            val resultError = tokenResult.exceptionOrNull() ?: TokenExecutorServiceException()

            // calculateBackoff runs before the increment, so the first failure after a success is
            // delayed by the 5 s base.
            setState(ErrorState(resultError, calculateBackoff()))
            consecutiveErrors = min(consecutiveErrors + 1, MAX_CONSECUTIVE_ERRORS)
            val errorMessage = resultError.message ?: "Token is empty or invalid"
            return AppCheckTokenResult(
                null,
                errorMessage,
                AppCheckTokenResultEnum.FAILED,
            )
        }

        // The result carries an error message from the service; it is returned as is
        val apiMessage = result.message!!
        val resultError = RuntimeException(apiMessage)
        // The keyword match only adds a warning; rate-limit messages get the same backoff as other
        // errors.
        if (apiMessage.contains("too many", ignoreCase = true) ||
            apiMessage.contains("quota", ignoreCase = true) ||
            apiMessage.contains("rate limit", ignoreCase = true)
        ) {
            logWarning(
                "FirebaseAppCheck",
                "TOO_MANY_REQUESTS detected! Current consecutive errors: $consecutiveErrors"
            )
        }
        setState(ErrorState(resultError, calculateBackoff()))
        consecutiveErrors = min(consecutiveErrors + 1, MAX_CONSECUTIVE_ERRORS)
        return result
    }

    /**
     * A blocked state allows a call once the current time reaches its unblock timestamp; idle and
     * success always allow it.
     */
    private fun allowRetry(): Boolean {
        val current = this.state
        return when (current) {
            is ErrorState -> {
                val now = System.currentTimeMillis()
                val allowed = now >= current.unblockAfterTimestamp
                val timeLeft = current.unblockAfterTimestamp - System.currentTimeMillis()
                val timeLeftSeconds = timeLeft / 1000
                debugLog(
                    "allowRetry [Error state]: " +
                            "current=${System.currentTimeMillis()}, " +
                            "unblock=${current.unblockAfterTimestamp}, " +
                            "timeLeft=${timeLeft}ms (${timeLeftSeconds}s), " +
                            "allowed=$allowed"
                )
                allowed
            }

            is RetryNotAllowedState -> {
                val now = System.currentTimeMillis()
                val allowed = now >= current.unblockAfterTimestamp
                val timeLeft = current.unblockAfterTimestamp - System.currentTimeMillis()
                val timeLeftSeconds = timeLeft / 1000
                debugLog(
                    "allowRetry [RetryNotAllowed state]: " +
                            "current=${System.currentTimeMillis()}, " +
                            "unblock=${current.unblockAfterTimestamp}, " +
                            "timeLeft=${timeLeft}ms (${timeLeftSeconds}s), " +
                            "allowed=$allowed"
                )
                allowed
            }

            else -> {
                debugLog("allowRetry [${current::class.java.simpleName}]: allowed=true")
                true
            }
        }
    }

    /**
     * Returns an absolute deadline, not a duration. With the 5 s base, 0, 1, 2, 3 and 4 errors
     * give 5, 10, 20, 40 and 80 s; at 5 errors the 160 s is capped to 90 s.
     */
    private fun calculateBackoff(): Long {
        val baseDelay = 5.seconds.inWholeMilliseconds
        val backoffTime = min(baseDelay * (1 shl consecutiveErrors), MAX_BACKOFF)
        crashlyticsLog(
            "Calculating backoff: consecutiveErrors=$consecutiveErrors, backoffTime=${backoffTime / 1000}s"
        )
        return System.currentTimeMillis() + backoffTime
    }

    /**
     * Converts an error into the blocked state with the same error and unblock time; an already
     * blocked state is returned as is, and any other state throws.
     */
    fun getRetryState(): RetryNotAllowedState {
        return when (val it = this.state) {
            is ErrorState -> RetryNotAllowedState(it.errorFromApi, it.unblockAfterTimestamp)
            is RetryNotAllowedState -> it
            else -> throw IllegalStateException("Current state: [${it}], retry should be allowed")
        }
    }

    private fun setState(state: AppCheckTokenState) {
        this.state = state
        crashlyticsLog(
            "class: [FirebaseAppCheckManager], action: [state changed: [$state] ], thread: [${Thread.currentThread().id}}]",
        )
    }
}
