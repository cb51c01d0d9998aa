/*
 * Configures the window behind a dialog or hands off to another library, depending on kind. For
 * kind 0, the dialog window hosting view is made full-screen and edge-to-edge with a
 * color_daynight_white background, an insets controller chosen by API level is applied, and
 * DisposeCallback(0) is returned. Any other kind passes view and the argument to
 * com.inmobi.media.Ln.a or Ln.b and returns their result.
 */
package unnamed

import ai.fenribex.grammargpt.R
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.WindowManager

class DialogWindowInitializer(
    val view: View,
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(context: Any?): Any? {
        when (kind) {
            0 -> {
                // If view's parent is not a DialogContainer or has no window, nothing is changed,
                // but DisposeCallback(0) is still returned.
                val dialog = (view.parent as? DialogContainer)?.dialogWindow
                if (dialog != null) {
                    dialog.addFlags(
                        WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                                or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                                or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    )
                    // With decor fitting off, content is laid out under the system bars instead of
                    // being inset by them.
                    WindowFitting.setDecorFitsSystemWindows(dialog, false)
                    // The modified params are assigned back so the window applies them. The window
                    // is pinned to the top-left and matches its parent in both directions.
                    dialog.attributes = dialog.attributes.apply {
                        gravity = Gravity.TOP or Gravity.START
                        x = 0
                        y = 0
                        width = WindowManager.LayoutParams.MATCH_PARENT
                        height = WindowManager.LayoutParams.MATCH_PARENT
                        horizontalMargin = 0f
                        verticalMargin = 0f
                    }
                    dialog.decorView.setPadding(0, 0, 0, 0)
                    dialog.decorView.fitsSystemWindows = false
                    dialog.setBackgroundDrawable(
                        ColorDrawable(ContextColorHelper.getColor(view.context, R.color.color_daynight_white))
                    )
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        WindowApi29.configureNavigationBar(dialog)
                        WindowApi29.configureStatusBar(dialog)
                    }
                    val windowInsets = KeyboardController(view)
                    // Checked newest first: API 35, 30 and 26 each get their own controller, and
                    // older versions get the legacy one.
                    val controller: InsetsController = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                        InsetsControllerApi35(dialog, windowInsets)
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        InsetsControllerApi30(dialog, windowInsets)
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        InsetsControllerApi26(dialog, windowInsets)
                    } else {
                        InsetsControllerLegacy(dialog, windowInsets)
                    }
                    controller.hide(519)
                    controller.applyBarsBehavior()
                }
            }

            // The argument must be a com.inmobi.media.oi, or the cast throws ClassCastException.
            1 -> return com.inmobi.media.Ln.a(view, context as com.inmobi.media.oi)
            else -> return com.inmobi.media.Ln.b(view, context as com.inmobi.media.oi)
        }
        return DisposeCallback(0)
    }
}
