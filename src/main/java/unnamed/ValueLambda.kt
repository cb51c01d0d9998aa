/*
 * Function object whose mode picks the action: 0 fills an inspector entry named padding with value
 * as DpAmount, 1 passes value to setLayerValue, and any other mode checks its Float argument.
 */
package unnamed

class ValueLambda(val value: Float, val mode: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (mode) {
            0 -> {
                val inspector = p1 as InspectableProperty
                inspector.name = "padding"
                inspector.value = DpAmount(value)
                Unit
            }
            1 -> {
                (p1 as LayerScope).setLayerValue(value)
                Unit
            }
            else -> {
                p1 as Float
                val asDouble = p1.toDouble()
                // True only strictly between 0 and 1: 0.5 gives true, while 0.0 and 1.0 give
                // false.
                0.0 <= asDouble && asDouble <= 1.0 && !arrayOf(0.0f, 1.0f).contains(p1)
            }
        }
    }
}
