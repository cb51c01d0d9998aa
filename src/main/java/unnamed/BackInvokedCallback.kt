/*
 * Runs callback when back is invoked; TYPE_DEFAULT ignores a null callback, while any other type
 * throws NullPointerException on null.
 */
package unnamed

import android.window.OnBackInvokedCallback

class BackInvokedCallback(
    private val type: Int,
    private val callback: (() -> Unit)?
) : OnBackInvokedCallback {

    override fun onBackInvoked() {
        when (type) {
            TYPE_DEFAULT -> callback?.invoke()
            else -> callback!!.invoke()
        }
    }

    companion object {
        const val TYPE_DEFAULT = 0
    }
}
