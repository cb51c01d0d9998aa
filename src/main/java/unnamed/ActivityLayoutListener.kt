package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ui.view.BlurBackdropView
import android.app.Activity
import android.view.View
import androidx.core.view.updatePadding
import androidx.viewbinding.ViewBinding

/** Keeps a paywall's plan list clear of its bottom card, plus a 16dp gap, and re-blurs behind the card. */
class ActivityLayoutListener(private val activity: Activity, private val binding: ViewBinding) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
    ) {
        val gap = (16 * activity.resources.displayMetrics.density).toInt()
        binding.root.findViewById<View>(R.id.rcvStub)?.updatePadding(bottom = bottom - top + gap)
        binding.root.findViewById<BlurBackdropView>(R.id.viewLensBlur)?.captureWhenLaidOut()
    }
}
