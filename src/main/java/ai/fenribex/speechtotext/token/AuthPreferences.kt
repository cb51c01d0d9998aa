package ai.fenribex.speechtotext.token

/** Where GoogleServiceTokenManager gets the App Check token that it trades at the token service. */
fun interface AuthPreferences {
    suspend fun fetchAppCheckResult(forceRefresh: Boolean): Result<AppCheckResult>
}

class AppCheckResult(private val token: String?) {
    fun token() = token
}
