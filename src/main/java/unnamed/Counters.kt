package unnamed

/** A screen's request counts since the last reset: free actions, and the others. */
class Counters {
    var nonPremiumCount: Int = 0
    var elapsedTime: Int = 0
}
