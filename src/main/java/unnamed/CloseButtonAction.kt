/*
 * Runs one of the close-button updates on a store screen binding, picked by dispatchId, and always
 * returns Unit.
 */
package unnamed

import ai.fenribex.grammargpt.databinding.ActivityDirectStorePremium511Binding
import androidx.appcompat.widget.LinearLayoutCompat

/**
 * Close-button actions of the direct store screen, chosen by [dispatchId].
 */
class CloseButtonAction(
    val binding: ActivityDirectStorePremium511Binding,
    val dispatchId: Int
) : kotlin.jvm.functions.Function0<Any> {
    override fun invoke(): Any {
        return when (dispatchId) {
            // Id 0 and any id other than 1 only reapply the close icon's view state, so these two
            // branches behave the same.
            0 -> { binding.imgClose.applyViewState(); Unit }
            1 -> {
                // Id 1 first moves the icon to the start edge. If its layout params are not
                // LinearLayoutCompat ones, the cast gives null and only the view state is
                // reapplied. An exception skips the remaining steps silently.
                try {
                    // 8388611 is Gravity.START
                    (binding.imgClose.getLayoutParams() as? LinearLayoutCompat.LayoutParams)?.gravity = 8388611
                    binding.imgClose.applyViewState()
                } catch (_: Exception) {}
                Unit
            }
            else -> { binding.imgClose.applyViewState(); Unit }
        }
    }
}
