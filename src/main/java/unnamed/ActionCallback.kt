/*
 * Wraps a no-argument action as a one-argument function; kind decides whether the argument is
 * ignored or checked, and whether the action's result is returned.
 */
package unnamed

class ActionCallback(
    val kind: Int,
    val action: () -> Any?,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            action()
            Unit
        }
        1 -> {
            action()
            Unit
        }
        2 -> {
            action()
            Unit
        }
        3 -> {
            // Kind 3 needs a FocusInfo argument and runs the action only while it reports focus.
            val focus = p1 as FocusInfo
            if (focus.isFocused) {
                action()
            }
            Unit
        }
        4 -> {
            action()
            Unit
        }
        5 -> {
            action()
            Unit
        }
        // Kind 6 needs a Number result, and any unlisted kind needs an OffsetValue result.
        6 -> (action() as Number).toFloat()
        else -> action() as OffsetValue
    }
}
