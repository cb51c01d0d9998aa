package unnamed

import ai.fenribex.grammargpt.databinding.ActivityDirectStore61Binding

import android.view.View

/** Makes the close icon ([kind] 0) or the continue text (any other kind) visible. */
class SetViewVisibleAction(
    val binding: ActivityDirectStore61Binding,
    val kind: Int,
) : Function0<Unit> {
    /**
     * Only ever sets VISIBLE and hides nothing, so running both kinds leaves both views shown.
     */
    override fun invoke() {
        when (kind) {
            0 -> binding.icClose.visibility = View.VISIBLE
            else -> binding.tvContinue.visibility = View.VISIBLE
        }
    }
}
