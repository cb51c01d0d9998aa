/*
 * Makes one view of the premium screen's binding visible: mode 0 shows the continue text, and any
 * other mode shows the close image.
 */
package unnamed

import ai.fenribex.grammargpt.databinding.ActivityDirectStorePremium2Binding
import android.view.View

class ViewVisibilitySetter(val binding: ActivityDirectStorePremium2Binding, val mode: Int) :
    () -> Unit {
    override fun invoke() {
        when (this.mode) {
            0 -> {
                this.binding.txtContinue.visibility = View.VISIBLE
            }
            else -> {
                this.binding.imgClose.visibility = View.VISIBLE
            }
        }
    }
}
