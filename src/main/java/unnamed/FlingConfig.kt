/*
 * Holds a direction flag and a duration, and builds fling behaviors from them; equality and
 * hashing combine both fields through the shared helper types.
 */
package unnamed

class FlingConfig(
    val reversed: Boolean,
    val durationMillis: Long,
) : FlingBehaviorFactory {
    /**
     * Each call returns a new FlingBehaviorImpl whose spec provider keeps a reference to this
     * config.
     */
    override fun createBehavior(density: ErrorHandler) =
        FlingBehaviorImpl(density, reversed, FlingSpecProvider(this, 3))

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is FlingConfig &&
            reversed == other.reversed &&
            DimensionValue.areEqual(Float.NaN, Float.NaN) &&
            PackedLong.areEqual(durationMillis, other.durationMillis)
    }

    override fun hashCode(): Int {
        var result = reversed.hashCode()
        result = TextUtils3.hashFloatScaled(Float.NaN, result * 31, 961)
        return durationMillis.hashCode() + result
    }
}
