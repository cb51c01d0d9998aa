/*
 * One callback class plays two roles chosen by mode. Mode 0 wraps a new mode-1 instance with the
 * same elements and hands it to the receiver's a. Any other mode paints square and then hair onto
 * the receiver.
 */
package unnamed

class DrawCallback(
    val square: DrawElement,
    val hair: DrawElement,
    val mode: Int,
) : (Any?) -> Any? {
    /**
     * The receiver's type must fit the mode; a mismatch throws ClassCastException.
     */
    override fun invoke(receiver: Any?): Any? {
        when (mode) {
            0 -> {
                // Builds the cached draw step that paints both elements behind the content
                val cacheScope = receiver as androidx.compose.ui.draw.c
                return cacheScope.a(DrawCallback(square, hair, 1))
            }
            else -> {
                val target = receiver as DrawTarget
                // Square is drawn first, so hair paints over it.
                DrawTarget.draw(target, square, 0L, 0L, 0.0f, null, 0, 126)
                DrawTarget.draw(target, hair, 0L, 0L, 0.0f, null, 6, 62)
                return Unit
            }
        }
    }

}
