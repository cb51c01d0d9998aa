/*
 * Inflates its layout straight into this frame and adds no behaviour of its own; callers reach the
 * child views only through the public binding property, which is a var.
 */
package ai.fenribex.grammargpt.views

import ai.fenribex.grammargpt.databinding.LayoutKeyboardResultActionViewBinding

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

class KeyboardResultActionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    var binding: LayoutKeyboardResultActionViewBinding =
        LayoutKeyboardResultActionViewBinding.inflate(LayoutInflater.from(context), this, true)
}
