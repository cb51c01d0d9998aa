/*
 * Calls listener.e with both values only while holder.b holds this dispatcher.
 */
package unnamed

class CallbackDispatcher3(val holder: i42, val listener: Gs1) {
    fun dispatch(previous: W32, current: W32) {
        if (this.holder.b.get() == this) {
            listener.e(previous, current)
        }
    }
}
