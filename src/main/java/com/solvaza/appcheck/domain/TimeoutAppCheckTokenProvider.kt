package com.solvaza.appcheck.domain

import kotlin.coroutines.cancellation.CancellationException

internal class TimeoutAppCheckTokenProvider(
    private val appCheckTokenProvider: DefaultAppCheckTokenProvider,
) : AppCheckTokenProvider {

    /**
     * Every Throwable except cancellation is returned as Result.failure instead of being
     * rethrown.
     */
    override suspend fun provideAppCheckToken(): Result<AppCheckTokenResult> = try {
        appCheckTokenProvider.provideAppCheckToken()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
}
