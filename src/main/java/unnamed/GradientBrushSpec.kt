/*
 * Describes spring animations between startValue and endValue, with value equality. createBrush
 * maps the key to a vector through the adapter's converter and builds one FloatSpring per vector
 * component. A null key instead gives uniform springs. Either way, the result is wrapped in a
 * VectorizedSpring inside a holder.
 */
package unnamed

class GradientBrushSpec(
    @JvmField val startValue: Float,
    @JvmField val endValue: Float,
    @JvmField val key: Any?
) : TransportScheduler {

    /**
     * The defaults are 1.0f for startValue and 1500.0f for endValue.
     */
    constructor(key: Any?) : this(1.0f, 1500.0f, key)

    override fun createBrush(adapter: ResultListenerAdapter): Response2 {
        val key = this.key
        val vector: ValueVector?
        if (key == null) {
            vector = null
        } else {
            vector = adapter.getConverter().invoke(key) as ValueVector
        }
        val startValue = this.startValue
        val endValue = this.endValue
        val animations: SpringAnimations
        if (vector != null) {
            val holder = VectorizedSpecHolder()
            animations = holder
            val size = vector.getSize()
            val springs = arrayOfNulls<FloatSpring>(size)
            for (i in 0 until size) {
                val threshold = vector.get(i)
                // Each component value becomes that spring's third argument, so components can
                // differ.
                springs[i] = FloatSpring(startValue, endValue, threshold)
            }
            holder.value = springs
        } else {
            animations = UniformSpringAnimations(startValue, endValue)
        }
        val result = VectorizedSpecHolder()
        result.value = VectorizedSpring(animations)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (other is GradientBrushSpec) {
            if (other.startValue == startValue && other.endValue == endValue && other.key == key) {
                return true
            }
        }
        return false
    }

    override fun hashCode(): Int {
        val key = this.key
        // The key hash (0 for null) is multiplied by 31 and combined with startValue, then
        // endValue's hash is added, which matches the three fields compared in equals.
        val res = (key?.hashCode() ?: 0) * 31
        val combined = HashUtils.combineFloat(startValue, res, 31)
        return endValue.hashCode() + combined
    }
}
