/*
 * Wraps a delegate Executor, and an integer mode picks how execute hands work to it. The guard
 * object's type depends on the mode: a future that receives rejection errors, an AtomicBoolean
 * stop flag, or a Semaphore that caps concurrency. The three-argument constructor trusts the
 * caller to pass a guard of the type its mode casts to.
 */
package unnamed

import android.os.AsyncTask
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.Semaphore
import java.util.concurrent.atomic.AtomicBoolean

class ExecutorWrapper : Executor {
    val delegate: Executor
    val guard: Any
    val mode: Int

    constructor(delegate: Executor, guard: Any, mode: Int) {
        this.mode = mode
        this.delegate = delegate
        this.guard = guard
    }

    /**
     * Mode 2 with a fresh flag, which starts false, so tasks run until something sets it.
     */
    constructor(delegate: Executor) {
        this.mode = 2
        this.delegate = delegate
        this.guard = AtomicBoolean()
    }

    /**
     * Mode 3 on the shared AsyncTask pool, allowing four tasks in the pool at once.
     */
    constructor() {
        this.mode = 3
        this.guard = Semaphore(4)
        this.delegate = AsyncTask.THREAD_POOL_EXECUTOR
    }

    override fun execute(runnable: Runnable) {
        when (mode) {
            // A rejection from the delegate is not thrown to the caller. It is stored as the
            // exception of the guard future.
            0 -> try {
                delegate.execute(runnable)
            } catch (e: RejectedExecutionException) {
                (guard as ResultFuture).setException(e)
            }

            1 -> (delegate as ExecutorService).execute(runnable)

            // Runs nothing once the flag has been set
            2 -> if (!(guard as AtomicBoolean).get()) {
                // The flag is checked again on the worker thread. A task queued before the flag
                // was set is then dropped when it comes to run.
                delegate.execute(Runnable { if (!(guard as AtomicBoolean).get()) runnable.run() })
            }

            // Limits concurrent tasks; runs inline when no permit is free or the pool rejects
            else -> if ((guard as Semaphore).tryAcquire()) {
                try {
                    // The permit is released in finally, so a task that throws still frees its
                    // slot. With four tasks running, a fifth call runs on the caller's thread.
                    delegate.execute(Runnable {
                        try {
                            runnable.run()
                        } finally {
                            (guard as Semaphore).release()
                        }
                    })
                } catch (e: RejectedExecutionException) {
                    (guard as Semaphore).release()
                    // The permit is returned before the inline run, because the pool will not
                    // release it for a task it refused.
                    runnable.run()
                }
            } else {
                runnable.run()
            }
        }
    }
}
