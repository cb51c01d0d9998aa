/*
 * Computes a value from node that depends on kind: kind 0 returns node.isAttached, and any other
 * kind works on node.B as a NodeDelegate. That branch returns null unless the delegate's node is
 * attached and its O0() properties report hasFocus. When isFocused also holds, it returns
 * M0(null); otherwise it calls M0 with the delegate's coordinates on the owner's h() result,
 * giving null when h() returns null.
 */
package unnamed

import androidx.compose.foundation.gestures.q
import androidx.compose.ui.focus.c
import androidx.compose.ui.platform.b
import kotlin.jvm.functions.Function0

class FocusNodeLookup(
    val node: q,
    val kind: Int
) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                node.isAttached
            }

            else -> {
                val focusTarget = node.B

                if ((focusTarget as NodeDelegate).node.isAttached) {
                    val focusProperties = focusTarget.O0()
                    if (focusProperties.hasFocus) {
                        if (focusProperties.isFocused) {
                            focusTarget.M0(null)
                        } else {
                            ((ModifierNodeUtils.requireOwner(focusTarget) as b).focusOwner as c).h()
                                ?.M0(ModifierNodeUtils.requireCoordinates(focusTarget))
                        }
                    } else {
                        null
                    }
                } else {
                    null
                }
            }
        }
    }
}
