package com.solvaza.appcheck.domain

internal class TimeoutAppCheckTokenProvider(
    private val appCheckTokenProvider: DefaultAppCheckTokenProvider,
) : AppCheckTokenProvider {

    /**
     * Every Throwable, including cancellation, is returned as Result.failure instead of being
     * rethrown.
     */
    override suspend fun provideAppCheckToken(): Result<AppCheckTokenResult> = try {
        appCheckTokenProvider.provideAppCheckToken()
    } catch (e: Throwable) {
        Result.failure(e)
    }
}
