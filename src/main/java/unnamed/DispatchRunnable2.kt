/*
 * A runnable whose work is fixed by the constructor used. The app bar constructor stores the bar
 * in token and the menu view in receiver, the reverse of what the names suggest, and run casts
 * them back the same way. In the work case, the worker is taken from the processor while holding
 * its lock, and it is stopped after the lock is released.
 */
package unnamed

import androidx.appcompat.widget.ActionMenuView
import com.google.android.material.bottomappbar.BottomAppBar

// Either moves a bottom app bar's menu view, or stops the worker of a work request.
class DispatchRunnable2 : Runnable {
    /**
     * 0 comes from the app bar constructor and 1 from the processor one. run treats any kind other
     * than 0 as the work case.
     */
    val kind: Int
    val receiver: Any?
    val token: Any?
    val flag: Boolean
    val position: Int

    constructor(processor: WorkProcessor, token: WorkRunToken, flag: Boolean, position: Int) {
        kind = 1
        receiver = processor
        this.token = token
        this.flag = flag
        this.position = position
    }

    constructor(bottomAppBar: BottomAppBar?, menuView: ActionMenuView?, position: Int, flag: Boolean) {
        kind = 0
        token = bottomAppBar
        receiver = menuView
        this.position = position
        this.flag = flag
    }

    override fun run() {
        when (kind) {
            0 -> {
                val menuView = receiver as ActionMenuView
                val bottomAppBar = token as BottomAppBar
                menuView.translationX = bottomAppBar.D(menuView, position, flag).toFloat()
            }
            else -> {
                val processor = receiver as WorkProcessor
                val runToken = token as WorkRunToken
                val workSpecId = runToken.id.specId
                // When flag is true, the worker is taken unconditionally. Otherwise it is taken
                // only if no foreground worker exists for the spec id and the token is among that
                // id's recorded runs.
                if (flag) {
                    val worker = synchronized(processor.lock) {
                        processor.takeWorker(workSpecId)
                    }
                    WorkProcessor.stopWorker(worker, position)
                } else {
                    run stopping@{
                        val worker = synchronized(processor.lock) {
                            if (processor.foregroundWorkers[workSpecId] != null) {
                                AudioEventLogger.getInstance()
                                // This leaves only the labelled block, so the logging below still
                                // runs.
                                return@stopping
                            }
                            val runs = processor.workRuns[workSpecId] as Set<*>?
                            if (runs == null || !runs.contains(runToken)) {
                                return@stopping
                            }
                            processor.takeWorker(workSpecId)
                        }
                        WorkProcessor.stopWorker(worker, position)
                    }
                }
                // Reached in every work case, including when the stop was skipped.
                AudioEventLogger.getInstance()
                AudioEventLogger.workTag("StopWorkRunnable")
            }
        }
    }
}
