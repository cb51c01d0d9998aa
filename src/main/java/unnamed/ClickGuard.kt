package unnamed

/** The time (elapsedRealtime) of the last click accepted by a safe-click listener, shared by all views. */
object ClickGuard {
    @JvmField
    var lastClickTime: Long = 0L
}
