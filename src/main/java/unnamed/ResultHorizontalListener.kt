package unnamed

/** Gives the speech recognizer a fresh access token, or hears that none could be had. */
interface ResultHorizontalListener {
    suspend fun getAccessToken(): String
    fun onAccessTokenRequestDenied()
}
