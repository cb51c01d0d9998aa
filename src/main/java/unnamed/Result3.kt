package unnamed

/** The outcome of one HTTP call: the body on success, or the API error. */
sealed class Result3

class Success(val data: Any) : Result3()
