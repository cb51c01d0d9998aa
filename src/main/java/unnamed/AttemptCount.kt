package unnamed

/** The requests a keyboard panel made since it was opened: how many succeeded and how many failed. */
class AttemptCount(var success: Int = 0, var failure: Int = 0)
