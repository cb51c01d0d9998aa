package unnamed

/** Rewarded ads watched in the current day: when the last one was watched (elapsedRealtime) and how many. */
data class DailyRewardRecord(val timestamp: Long = 0, val count: Int = 0)
