/*
 * A no-argument callback that makes one view of the bound layout visible. Mode 0 shows the
 * continue text, and any other mode shows the close image. It never hides anything.
 */
package unnamed

import ai.fenribex.grammargpt.databinding.ActivityDirectStorePremium3Binding
import android.view.View

class VisibilitySetter(
    val binding: ActivityDirectStorePremium3Binding,
    val mode: Int
) : () -> Unit {
    override fun invoke() {
        when (mode) {
            0 -> {
                binding.txtContinue.visibility = View.VISIBLE
            }

            else -> {
                binding.imgClose.visibility = View.VISIBLE
            }
        }
    }


}
