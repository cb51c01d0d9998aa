/*
 * Packs many small single-argument functions into one class, so functionId decides how the
 * argument is cast and what is returned. They include a billing-status check, view edge getters,
 * line indentation, semantics flags, and text-deletion ranges computed from an edit state's cursor
 * and boundaries. Others build swipe state, split styled link items, and walk responses or tree
 * parents. If the argument type does not match the id, the cast throws ClassCastException.
 */
package unnamed

import android.view.View
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.ui.semantics.SemanticsProperties
import co.solvaza.library.objects.BillingStatus
import okhttp3.Response

// Holds several small lambdas in one class; functionId picks the one to run.
class FunctionDispatcher(@JvmField val functionId: Int) : Function1<Any?, Any?> {

    /**
     * Any id not matched below, including negatives, falls to the last branch and treats the
     * argument as a TreeNode.
     */
    override fun invoke(o: Any?): Any? {
        return when (functionId) {
            0 -> Unit
            1 -> {
                // BILLING_UNAVAILABLE is recorded only when billing is neither completed nor
                // cancelled.
                val state = o as BillingState
                if (!state.isCompleted && !state.isCancelled) {
                    SplashTracker.instance.track(SplashStep.BILLING_UNAVAILABLE)
                }
                Unit
            }
            2 -> {
                // Returns false for a null holder or for any status other than CONNECTED.
                val holder = o as BillingStatusHolder?
                holder?.connectStatus == BillingStatus.CONNECTED
            }
            // Ids 3 to 6 return a single edge of the view, in pixels relative to its parent.
            3 -> (o as View).bottom
            4 -> (o as View).right
            5 -> (o as View).left
            6 -> (o as View).top
            7 -> {
                var s = o as String
                // Blank lines become a single indent, other lines get an indent prefix.
                if (s.isBlank()) {
                    // A blank string of four or more characters stays as it is. For example, "  "
                    // becomes "    " and "abc" becomes "    abc".
                    if (s.length < 4) {
                        s = "    "
                    }
                } else {
                    s = "    " + s
                }
                s
            }
            8 -> (o as CharSequence).toString()
            // Ids 9 and 10 set the same semantics property to true.
            9 -> {
                (o as SemanticsReceiver).set(SemanticsProperties.m, true)
                Unit
            }
            10 -> {
                (o as SemanticsReceiver).set(SemanticsProperties.m, true)
                Unit
            }
            11 -> Unit
            12 -> {
                ViewUtils.hide(o as View)
                Unit
            }
            13 -> Unit
            14 -> {
                val state = o as TextEditState
                val text = state.annotatedText.text
                // The low 32 bits of the packed selection hold its end offset.
                val selectionEnd = (state.selection and 0xffffffffL).toInt()
                var offsetByCodePoints: Int
                // Finds where the grapheme before the cursor starts, using the breaker's preceding
                // break from selectionEnd - 1. If there is no breaker, or no break is found, it
                // steps back one code point. A cursor at 0 gives -1, and the result is null.
                if (selectionEnd > 0) {
                    val breaker = GraphemeUtils.getBreaker()
                    if (breaker == null) {
                        offsetByCodePoints = if (selectionEnd > 0) {
                            Character.offsetByCodePoints(text, selectionEnd, -1)
                        } else {
                            -1
                        }
                    } else {
                        offsetByCodePoints = breaker.precedingBreak(text, selectionEnd - 1)
                        if (offsetByCodePoints < 0) {
                            offsetByCodePoints = if (selectionEnd > 0) {
                                Character.offsetByCodePoints(text, selectionEnd, -1)
                            } else {
                                -1
                            }
                        }
                    }
                } else {
                    offsetByCodePoints = -1
                }
                if (offsetByCodePoints != -1) {
                    // The first value is the distance from that boundary to the cursor. For
                    // example, cursor 5 and boundary 3 give (2, 0).
                    SurroundingTextDeletion((state.selection and 0xffffffffL).toInt() - offsetByCodePoints, 0)
                } else {
                    null
                }
            }
            15 -> {
                val state = o as TextEditState
                val text = state.annotatedText.text
                // The next grapheme index is measured forward from the cursor, and -1 means there
                // is nothing to delete.
                val next = GraphemeUtils.nextGraphemeIndex((state.selection and 0xffffffffL).toInt(), text)
                if (next != -1) {
                    SurroundingTextDeletion(0, next - (state.selection and 0xffffffffL).toInt())
                } else {
                    null
                }
            }
            16 -> {
                val state = o as TextEditState
                // Ids 16 to 19 turn a word or line boundary into a length before or after the
                // cursor, and return null when there is no boundary. For example, cursor 10 and
                // previous word offset 4 give (6, 0).
                val offset = state.previousWordOffset()
                if (offset != null) {
                    val intValue = offset.toInt()
                    SurroundingTextDeletion((state.selection and 0xffffffffL).toInt() - intValue, 0)
                } else {
                    null
                }
            }
            17 -> {
                val state = o as TextEditState
                val offset = state.nextWordOffset()
                if (offset != null) {
                    val intValue = offset.toInt()
                    SurroundingTextDeletion(0, intValue - (state.selection and 0xffffffffL).toInt())
                } else {
                    null
                }
            }
            18 -> {
                val state = o as TextEditState
                val offset = state.lineStartOffset()
                if (offset != null) {
                    val intValue = offset.toInt()
                    SurroundingTextDeletion((state.selection and 0xffffffffL).toInt() - intValue, 0)
                } else {
                    null
                }
            }
            19 -> {
                val state = o as TextEditState
                val offset = state.lineEndOffset()
                if (offset != null) {
                    val intValue = offset.toInt()
                    SurroundingTextDeletion(0, intValue - (state.selection and 0xffffffffL).toInt())
                } else {
                    null
                }
            }
            20 -> {
                val list = o as List<*>
                // Element 0 must be the Float and element 1 the Boolean, and true selects
                // Vertical.
                val orientation = if (list[1] as Boolean) Orientation.Vertical else Orientation.Horizontal
                val floatValue = list[0] as Float
                SwipeState(orientation, floatValue)
            }
            21 -> Unit
            // True only for a null argument.
            22 -> o == null
            23 -> Unit
            24 -> Unit
            25 -> {
                val item = o as ListItem
                val value = item.value
                // A link item with any style set is returned together with an extra item covering
                // the same range. When only the focused, hovered or pressed style exists, that
                // extra item carries a default SpanStyleConfig.
                if (value is LinkItem) {
                    val styles = value.getStyles()
                    if (styles != null && (styles.style != null || styles.focusedStyle != null
                                || styles.hoveredStyle != null || styles.pressedStyle != null)) {
                        val linkValue = item.value
                        val linkStyles = (linkValue as LinkItem).getStyles()
                        var span = linkStyles?.style
                        if (span == null) {
                            span = SpanStyleConfig(0L, 0L, null, null, null, null, null, 0L, null, null, null, 0L,
                                null, null, 65535)
                        }
                        // Returns from invoke itself, which skips the single-item list below.
                        return arrayListOf(item, ListItem(span, item.start, item.end))
                    }
                }
                arrayListOf(item)
            }
            26 -> {
                (o as SemanticsReceiver).set(SemanticsProperties.B, Unit)
                Unit
            }
            // Returns the earlier response in the chain, which can be null.
            27 -> (o as Response).priorResponse
            28 -> {
                (o as LayerScope).setCompositingStrategy(1)
                Unit
            }
            else -> (o as TreeNode).getParentNode()
        }
    }
}
