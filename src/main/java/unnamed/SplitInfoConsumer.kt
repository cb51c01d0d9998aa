/*
 * Forwards each window-info update to every callback in splitRules while holding the controller's
 * lock. The unlock sits in finally, so a throwing callback still releases the lock.
 */
package unnamed

import androidx.window.extensions.embedding.EmbeddedActivityWindowInfo
import androidx.window.reflection.Consumer2

class SplitInfoConsumer(
    val state: EmbeddingSplitController
) : Consumer2<EmbeddedActivityWindowInfo> {
    override fun accept(info: EmbeddedActivityWindowInfo) {
        val a = state
        val lock = a.lock
        lock.lock()
        try {
            val iterator = a.splitRules.values.iterator()
            while (iterator.hasNext()) {
                (iterator.next() as WindowInfoCallback).onWindowInfoChanged(info)
            }
        } finally {
            lock.unlock()
        }
    }
}
