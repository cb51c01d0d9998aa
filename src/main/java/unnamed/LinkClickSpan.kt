/*
 * Lets one clickable span type serve two kinds of link, chosen by the constructor. Mode 0 holds a
 * SpanItem and, on click, passes the value of its click action to that action's callback. Mode 1
 * holds a KeyboardSetupFragment, opens its setup dialog on click and draws the span underlined.
 * Mode and target are fixed at construction.
 */
package unnamed

import ai.fenribex.grammargpt.feature.keyboard.setup.KeyboardSetupFragment

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import kotlin.jvm.functions.Function1

class LinkClickSpan : ClickableSpan {
    val mode: Int
    val target: Any

    constructor(b: SpanItem) : super() {
        mode = 0
        target = b
    }
    constructor(fragment: KeyboardSetupFragment) : super() {
        mode = 1
        target = fragment
    }

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                val b = target as SpanItem
                // A null click action makes the click do nothing.
                b.clickAction()?.let {
                    (it.callback as Function1<Int?, Any?>).invoke(
                        it.value
                    )
                }
            }
            else -> {
                val fragment1 = (target as KeyboardSetupFragment)
                fragment1.showSetupDialog()
            }
        }
    }
    override fun updateDrawState(paint: TextPaint) {
        when (mode) {
            1 -> {
                paint.setUnderlineText(true)
            }
            else -> {
                super.updateDrawState(paint)
            }
        }
    }

}
