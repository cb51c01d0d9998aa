/*
 * Dialog cancel listener that does nothing when built from a BaseApplication and runs the given
 * callback when built from a lambda; the constructor used sets kind, which onCancel checks.
 */
package unnamed

import android.content.DialogInterface
import co.solvaza.library.views.BaseApplication

class CancelListener : DialogInterface.OnCancelListener {
    val kind: Int
    val target: Any

    constructor(baseApplication: BaseApplication) {
        kind = 0
        target = baseApplication
    }

    constructor(onCancel: () -> Unit) {
        kind = 1
        target = onCancel
    }

    override fun onCancel(dialogInterface: DialogInterface?) {
        when (kind) {
            // No action is taken for the owner.
            0 -> Unit
            else -> (target as () -> Unit).invoke()
        }
    }
}
