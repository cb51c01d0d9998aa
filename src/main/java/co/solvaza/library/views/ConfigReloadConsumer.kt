package co.solvaza.library.views

import unnamed.LG0
import unnamed.MV
import unnamed.RlcListener
import unnamed.v21

/**
 * Launches a remote-config reload coroutine whenever a non-empty string is received.
 */
class ConfigReloadConsumer(
    val app: BaseApplication,
) : RlcListener {
    override fun accept(t: Any) {
        // A non-String argument throws ClassCastException, and empty strings launch nothing.
        val reason = t as String
        if (reason.isNotEmpty()) {
            v21.v(LG0.a(MV.c), null, null, {
                app.onRemoteConfigReloaded(reason)
            }, 3)
        }
    }
}
