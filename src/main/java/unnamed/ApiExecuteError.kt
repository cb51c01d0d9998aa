package unnamed

/**
 * Always hands the base result -1 and null, carrying only the log.
 */
data class ApiExecuteError(
    val log: List<Any?>,
) : ApiExecuteResult(-1, log, null)
