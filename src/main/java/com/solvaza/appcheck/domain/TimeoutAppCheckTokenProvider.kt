package com.solvaza.appcheck.domain

import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import kotlin.coroutines.cancellation.CancellationException

internal class TimeoutAppCheckTokenProvider(
    private val appCheckTokenProvider: DefaultAppCheckTokenProvider,
    private val timeoutMillis: Long,
) : AppCheckTokenProvider {

    /**
     * Every Throwable except cancellation is returned as Result.failure instead of being
     * rethrown; running past timeoutMillis is such a failure.
     */
    override suspend fun provideAppCheckToken(): Result<AppCheckTokenResult> = try {
        withTimeout(timeoutMillis) { appCheckTokenProvider.provideAppCheckToken() }
    } catch (e: TimeoutCancellationException) {
        Result.failure(e)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
}
