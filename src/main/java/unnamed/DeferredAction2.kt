package unnamed

import androidx.concurrent.futures.b

class DeferredAction2(
    val target: Any,
    val kind: Int,   // 0 completes the capture pipeline future, otherwise the screen flash wrapper
) {
    fun run() {
        // Any kind other than 0 needs a ScreenFlashWrapper target, or the cast throws.
        when (kind) {
            0 -> {
                GeneralUtil.logDebug("Camera2CapturePipeline")
                (target as b<Any?>).a(null)
            }
            else -> {
                target as ScreenFlashWrapper
                // The check on the pending listener and its release run under the wrapper's lock.
                synchronized(target.lock) {
                    if (target.pendingListener == null) GeneralUtil.logWarn("ScreenFlashWrapper")
                    target.cancelListener()
                }
            }
        }
    }
}
