/*
 * invoke does one of four things, chosen by kind. Kind 0 copies three values into a selection
 * state object and returns Unit. Kinds 1 and 2 pass an XmlPullParser, a provider and refs or lists
 * to Kl.a and return its result. Any other kind returns the result of rephraseWithOption for a
 * paraphrase keyboard. The fields are untyped and are cast back inside invoke, so a kind paired
 * with arguments of other types fails with ClassCastException.
 */
package unnamed

import ai.fenribex.grammargpt.core.ui.writing.WritingLength
import ai.fenribex.grammargpt.core.ui.writing.WritingTone
import ai.fenribex.grammargpt.feature.keyboard.ui.paraphrase.v2.ParaphraseKeyboardV2
import java.io.Serializable
import kotlin.jvm.internal.Ref
import org.xmlpull.v1.XmlPullParser

// One function body shared by several call sites, chosen by kind.
class SwitchingInvoker : () -> Any? {
    val kind: Int
    val target: Any?
    val argument: Any?
    val arg1: Any?
    val arg2: Any?
    val arg3: Any?

    constructor(
        target: androidx.compose.foundation.text.input.internal.n,
        argument: androidx.compose.foundation.text.input.internal.selection.c,
        arg1: SelectionFeedback,
        arg2: SelectionClipboard,
        @Suppress("UNUSED_PARAMETER") unused: SelectionLayoutInput,
        arg3: tY
    ) {
        // This constructor always yields kind 0. Its unused parameter is dropped, and target is
        // stored but never read by that branch.
        kind = 0
        this.target = target
        this.argument = argument
        this.arg1 = arg1
        this.arg2 = arg2
        this.arg3 = arg3
    }

    /**
     * The caller picks the kind. Any value other than 0, 1 or 2 selects the keyboard branch.
     */
    constructor(target: Any?, argument: Any?, arg1: Serializable?, arg2: Serializable?, arg3: Any?, kind: Int) {
        this.kind = kind
        this.target = target
        this.argument = argument
        this.arg1 = arg1
        this.arg2 = arg2
        this.arg3 = arg3
    }

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val selectionState = argument as androidx.compose.foundation.text.input.internal.selection.c
                selectionState.i = arg1 as SelectionFeedback
                selectionState.h = arg2 as SelectionClipboard
                selectionState.c_3 = arg3 as tY
                return Unit
            }
            1 -> {
                // Kinds 1 and 2 differ in arg1 and arg2: two BooleanRefs here, against a list and
                // an ObjectRef in kind 2.
                val booleanRef2 = arg2 as Ref.BooleanRef
                val list = arg3 as java.util.ArrayList<*>
                val provider = argument as com.inmobi.media.Kl
                val booleanRef1 = arg1 as Ref.BooleanRef
                return com.inmobi.media.Kl.a(target as XmlPullParser, provider, booleanRef1, booleanRef2, list)
            }
            2 -> {
                val objRef = arg2 as Ref.ObjectRef<*>
                val list = arg3 as java.util.ArrayList<*>
                val provider = argument as com.inmobi.media.Kl
                val list2 = arg1 as java.util.ArrayList<*>
                return com.inmobi.media.Kl.a(target as XmlPullParser, provider, list2, objRef, list)
            }
            else -> {
                val keyboard = target as ParaphraseKeyboardV2
                val clipboard = argument as String
                val writingTone = arg1 as WritingTone
                val writingLength = arg2 as WritingLength
                val opts = arg3 as ParaphraseOptions
                return ParaphraseKeyboardV2.rephraseWithOption(keyboard, clipboard, writingTone, writingLength, opts)
            }
        }
    }
}
