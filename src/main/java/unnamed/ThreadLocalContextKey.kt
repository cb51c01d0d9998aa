/*
 * Key that compares and hashes by its wrapped ThreadLocal, so keys built around the same
 * ThreadLocal are equal.
 */
package unnamed

/**
 * Context key whose equality is that of the wrapped [ThreadLocal].
 */
class ThreadLocalContextKey(
    val threadLocal: ThreadLocal<*>
) : kotlin.coroutines.f {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ThreadLocalContextKey) return false
        if (threadLocal != other.threadLocal) return false
        return true
    }

    override fun hashCode(): Int {
        return threadLocal.hashCode()
    }

    /**
     * The text shows the wrapped ThreadLocal's own string.
     */
    override fun toString(): String {
        return "ThreadLocalKey(threadLocal=$threadLocal)"
    }
}
