/*
 * Runs one deferred action on a FeatureInputViewV2, chosen by actionType. Code 0 shows the
 * keyboard for the input field, 2 requests focus on it, 3 clears controlsHidden and hides the
 * controls, and 4 updates the clipboard suggestion views. Code 1, like any other code, schedules a
 * refresh.
 */
package unnamed

import ai.fenribex.grammargpt.core.ui.view.FeatureInputViewV2

import android.view.View

import co.solvaza.library.extension.ExtensionUtils

class FeatureInputViewRunnable(
    val view: FeatureInputViewV2,
    val actionType: Int
) : Runnable {
    override fun run() {
        with(view) {
            when (actionType) {
                0 -> ExtensionUtils.showKeyboard(binding.edtInput)
                1 -> {
                    FeatureInputViewV2.FLAG_NONE
                    scheduleRefresh()
                }
                2 -> {
                    binding.edtInput.requestFocus()
                }
                3 -> {
                    controlsHidden = false
                    setControlsVisible(false)
                }
                4 -> {
                    val textLength = binding.edtInput.text?.length ?: 0

                    // Typed text or hidden controls hide the clipboard text outright, and the
                    // enabled state is left as it was.
                    if (textLength > 0 || controlsHidden) {
                        ViewUtils.hide(binding.clipboardText)
                    } else {
                        val enable = clipboardHasContent

                        val views = arrayOf(binding.clipboardCenterText, binding.clipboardText)

                        // Both views share one enabled look: full opacity and clickable when the
                        // clipboard has content, half opacity and disabled otherwise.
                        views.forEach { view ->
                            if (view == binding.clipboardText) {
                                // Only clipboardText changes visibility. It is gone while the
                                // placeholder hint group is visible, or when no hint was shown and
                                // the clipboard is empty.
                                view.visibility =
                                    if (binding.groupPlaceHolderHint.visibility == View.VISIBLE ||
                                        (!hintShown && !enable)
                                    ) {
                                        View.GONE
                                    } else {
                                        View.VISIBLE
                                    }
                            }
                            view.alpha = if (enable) 1f else 0.5f
                            view.isEnabled = enable
                            view.isClickable = enable
                        }
                    }
                }
                else -> {
                    FeatureInputViewV2.FLAG_NONE
                    scheduleRefresh()
                }
            }
        }
    }
}
