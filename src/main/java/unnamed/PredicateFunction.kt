/*
 * One function object whose kind picks among four checks or actions, each of which uses flag.
 */
package unnamed

import androidx.compose.material3.SheetValue
import androidx.compose.ui.node.i
import com.inmobi.media.gi
import com.inmobi.media.xa

class PredicateFunction(
    val flag: Boolean,
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(obj: Any?): Any? {
        when (kind) {
            0 -> {
                val scope = obj as i
                if (flag) {
                    // Kind 0 calls a on the scope only when flag is set, and always returns Unit.
                    scope.a()
                }
                return Unit
            }
            1 -> {
                val value = obj as SheetValue
                // Flag false with Hidden gives false; every other combination gives true.
                return flag || value != SheetValue.Hidden
            }
            2 -> {
                val pair = obj as Pair<String, *>
                if (flag) {
                    return !kotlin.text.d.x(pair.first, "$", false)
                }
                // With flag false, every pair passes.
                return true
            }
            else -> {
                val spec = obj as gi
                return xa.a(flag, spec)
            }
        }
    }
}
