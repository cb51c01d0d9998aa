/*
 * Acts as a no-argument callback that makes one view of the direct-store binding visible: index 0
 * shows icClose, and any other index shows txtContinue.
 */
package unnamed

import ai.fenribex.grammargpt.databinding.ActivityDirectStore322Binding
import android.view.View

class ShowViewAction2 (
    private val binding: ActivityDirectStore322Binding,
    private val index: Int
) : () -> Unit {

    override fun invoke() {
        with(binding) {
            when(index) {
                0 -> {
                    icClose.visibility = View.VISIBLE
                }
                else -> {
                    txtContinue.visibility = View.VISIBLE
                }
            }
        }

    }

}
