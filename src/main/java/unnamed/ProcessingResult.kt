package unnamed

/** Reading failed with [exception]. */
class ReadFailure(@JvmField val exception: Throwable) : ProcessingResult()
