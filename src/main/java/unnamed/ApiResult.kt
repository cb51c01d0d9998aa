package unnamed

/** The error body the backend sends with a non-2xx status. */
data class ApiResult(val message: String?, val errors: List<Any?>?, val code: Int, val status: String?) {
    fun message(): String = message ?: "unknown error"
}
