package unnamed

/** Characters used against the feature's character limit. */
data class LimitInfo(val used: Int, val total: Int)
