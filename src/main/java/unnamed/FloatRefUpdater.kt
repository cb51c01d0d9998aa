/*
 * Works as a (NavigationHost, Float) callback that writes into a shared Ref.FloatRef, so whoever
 * holds the ref sees every update; index picks whether the value replaces or adds to it.
 */
package unnamed

import kotlin.jvm.internal.Ref

/**
 * Stores or accumulates a float value in [floatRef], depending on [index].
 */
class FloatRefUpdater(
    private val floatRef: Ref.FloatRef,
    private val index: Int
) : (NavigationHost, Float) -> Unit {
    override fun invoke(navigationHost: NavigationHost, value: Float) {
        when (index) {
            // Indexes 0, 1, 4 and any other value outside 2 and 3 call consume first and then
            // overwrite the element.
            0 -> {
                navigationHost.consume()
                floatRef.element = value
            }
            1 -> {
                navigationHost.consume()
                floatRef.element = value
            }
            // Indexes 2 and 3 add to the stored value without calling consume, so an element of
            // 1.5 and a value of 2.0 give 3.5.
            2 -> {
                floatRef.element += value
            }
            3 -> {
                floatRef.element += value
            }
            4 -> {
                navigationHost.consume()
                floatRef.element = value
            }
            else -> {
                navigationHost.consume()
                floatRef.element = value
            }
        }
    }
}
