/*
 * Implements a one-argument callback whose behavior is fixed by the constructor that built it, as
 * recorded in mode. The fields target, flag and extra hold a different type in each mode and are
 * cast back inside invoke. A mismatched argument type therefore fails there with
 * ClassCastException.
 */
package unnamed

import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.a.a.c.a
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.c

// Mode 0 registers a pair of paging accessibility actions on a semantics receiver;
// mode 1 stores the received value and reports it together with a mute or unmute action.
internal class PagerActionHandler : Function1<Any?, Unit> {
    private val mode: Int
    private val target: Any
    private val flag: Boolean
    private val extra: Any

    /**
     * Builds the mode 1 handler; target is later called with the stored value and a mute or unmute
     * action.
     */
    constructor(target: (c, a) -> Any?, muted: Boolean, state: MutableStateHolder) {
        mode = 1
        this.target = target
        this.flag = muted
        this.extra = state
    }

    /**
     * Builds the mode 0 handler; orientationFlag decides which pair of actions is registered.
     */
    constructor(orientationFlag: Boolean, pagerState: PagerStateHolder, scope: PagingScope) {
        mode = 0
        this.flag = orientationFlag
        this.target = pagerState
        this.extra = scope
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> {
                val receiver = p1 as SemanticsReceiver
                val pagerState = target as PagerStateHolder
                val scope = extra as PagingScope
                // When flag is true, c is called with indices 0 and 1 and the results are set
                // under keys y and A; otherwise indices 2 and 3 go under z and B.
                if (flag) {
                    val firstAction = androidx.compose.foundation.pager.c(pagerState, scope, 0)
                    receiver.set(androidx.compose.ui.semantics.a.y, AccessibilityActionEntry(null, firstAction))
                    val secondAction = androidx.compose.foundation.pager.c(pagerState, scope, 1)
                    receiver.set(androidx.compose.ui.semantics.a.A, AccessibilityActionEntry(null, secondAction))
                } else {
                    val firstAction = androidx.compose.foundation.pager.c(pagerState, scope, 2)
                    receiver.set(androidx.compose.ui.semantics.a.z, AccessibilityActionEntry(null, firstAction))
                    val secondAction = androidx.compose.foundation.pager.c(pagerState, scope, 3)
                    receiver.set(androidx.compose.ui.semantics.a.B, AccessibilityActionEntry(null, secondAction))
                }
            }

            else -> {
                val value = p1 as c
                val state = extra as MutableStateHolder
                // The value handed to target is read back from state after being stored, not taken
                // from p1 directly.
                state.setValue(value)
                // flag comes from the muted constructor argument: true selects MUTE and false
                // selects UNMUTE.
                val action = if (flag) a.MUTE else a.UNMUTE
                (target as (c, a) -> Any?)(state.getValue() as c, action)
            }
        }
    }
}
