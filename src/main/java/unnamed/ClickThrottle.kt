package unnamed

/** The time of the last accepted debounced click, shared by every view that debounces. */
class ClickThrottle {
    private var lastClickTime = 0L

    fun lastClickTime(): Long = lastClickTime

    fun updateLastClickTime(time: Long) {
        lastClickTime = time
    }

    companion object {
        val instance = ClickThrottle()
    }
}
