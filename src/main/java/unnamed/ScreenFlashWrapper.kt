/*
 * Wraps a BufferWriter. Before forwarding a write, it records the caller's listener under a lock
 * and passes its own DeferredAction2 down instead. With no wrapped writer, it logs an error and
 * runs the pending listener at once.
 */
package unnamed

class ScreenFlashWrapper(val wrapped: BufferWriter?) : BufferWriter {
    val lock = Any()
    var flashActive = false
    var pendingListener: DeferredAction2? = null

    override fun write(time: Long, screenFlashListener: DeferredAction2) : Unit {
        synchronized(lock) {
            flashActive = true
            pendingListener = screenFlashListener
        }

        val result = wrapped?.let {
            it.write(time, DeferredAction2(this,1))
        }
        // result is null only when wrapped is null, because otherwise the call returns Unit.
        if (result == null) {
            GeneralUtil.logError("ScreenFlashWrapper")
            cancelListener()
        }
    }

    fun stopFlash() {
        synchronized(lock) {
            if (flashActive) {
                val result = wrapped?.let {
                    it.clear()
                }
                if (result == null) GeneralUtil.logError("ScreenFlashWrapper")
            } else {
                GeneralUtil.logWarn("ScreenFlashWrapper")
            }

            // The flag is cleared in both branches, so a second call only logs a warning.
            flashActive = false
        }
    }

    fun cancelListener() {
        synchronized(lock) {
            // The listener runs at most once, because it is cleared right after running.
            if (pendingListener != null) pendingListener!!.run()
            pendingListener = null
        }
    }

    override fun clear() {
        stopFlash()
    }
}
