/*
 * Applies one layout tweak to the premium store binding, chosen by kind: 0 calls centerInParent on
 * imgClose, 1 first sets imgClose's gravity to START, and any other kind calls centerInParent on
 * txtContinue.
 */
package unnamed

import ai.fenribex.grammargpt.databinding.ActivityDirectStorePremium512Binding
import ai.fenribex.grammargpt.feature.directstore.DirectStorePremium512Activity
import android.view.Gravity
import androidx.appcompat.widget.LinearLayoutCompat

class ViewFixAction(val binding: ActivityDirectStorePremium512Binding, val kind: Int) : () -> Unit {
    override fun invoke() {
        val b = binding
        when (kind) {
            0 -> {
                val marker = DirectStorePremium512Activity.companionMarker
                b.imgClose.centerInParent()
            }
            // Align the close image to the start of its container
            1 -> {
                val marker = DirectStorePremium512Activity.companionMarker
                try {
                    // as? yields null for params that are not LinearLayoutCompat ones, leaving
                    // gravity unchanged; any exception in this block is swallowed.
                    val lp = b.imgClose.layoutParams as? LinearLayoutCompat.LayoutParams
                    lp?.gravity = Gravity.START
                    b.imgClose.centerInParent()
                } catch (_: Exception) {}
            }
            else -> {
                val marker = DirectStorePremium512Activity.companionMarker
                b.txtContinue.centerInParent()
            }
        }
    }
}
