package unnamed

object MathUtils {
    /** The indices from [start] up to, not including, [end]. */
    fun range(start: Int, end: Int): IntRange = start until end
}
