package unnamed

import ai.fenribex.grammargpt.MainApplication

/** A posted task whose kind picks what it runs on its target. */
class ActionVoiceScanPostTask(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            // The splash timeout: the splash counts as done and the fired task is dropped.
            16 -> (target as MainApplication).apply {
                splashDone = true
                splashTimeoutTask = null
            }
            else -> throw IllegalStateException("no task of kind $kind")
        }
    }
}
