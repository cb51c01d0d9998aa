/*
 * Makes one view visible when invoked: the close icon for kind 0, and the continue text for any
 * other kind.
 */
package unnamed

import ai.fenribex.grammargpt.databinding.ActivityDirectStore8Binding

import android.view.View

class VisibilityAction(
    val binding: ActivityDirectStore8Binding,
    val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when(kind) {
            0 -> {
                binding.icClose.visibility = View.VISIBLE
            }
            else -> {
                binding.tvContinue.visibility = View.VISIBLE
            }
        }
    }
}
