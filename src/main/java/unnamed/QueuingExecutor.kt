/*
 * Serialises tasks in modes 0 to 2. execute wraps each runnable together with this executor and
 * appends it to the queue under the lock. It calls scheduleNext only while active is null.
 * scheduleNext takes the head of the queue, records it in active and passes it to the underlying
 * executor. Once the queue is empty it leaves active null, so the next execute starts dispatch
 * again. Further queued tasks move only when scheduleNext is called again. The fields are shared
 * between modes, so what each one holds depends on the constructor used.
 */
package unnamed

import com.google.android.gms.tasks.CancellationToken
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.TaskCompletionSource
import java.util.ArrayDeque
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService

/**
 * In modes 0 to 2, queues tasks and hands them one at a time to the underlying executor.
 * In mode 3, forwards tasks to a delegate executor and, if it rejects one, cancels the token
 * source or fails the completion source before rethrowing.
 */
@Suppress("UNCHECKED_CAST")
class QueuingExecutor : Executor {
    /**
     * Set only by the constructor: 0 for BackgroundExecutor, 1 for ExecutorService, 2 for any
     * other Executor and 3 for the four-argument form. In modes 0 to 2, lock is a private monitor,
     * tasks is the ArrayDeque of pending tasks, executor is the target and active is the task last
     * handed over.
     */
    @JvmField
    val mode: Int

    // Mode 3: the delegate executor.
    @JvmField
    val lock: Any

    // Mode 3: the cancellation token.
    @JvmField
    val tasks: Any

    // Mode 3: the cancellation token source.
    @JvmField
    val executor: Any

    // Mode 3: the task completion source.
    @JvmField
    var active: Any? = null

    constructor(
        delegate: Executor,
        cancellationToken: CancellationToken,
        tokenSource: CancellationTokenSource,
        completionSource: TaskCompletionSource<*>
    ) {
        mode = 3
        lock = delegate
        tasks = cancellationToken
        executor = tokenSource
        active = completionSource
    }

    constructor(executor: Executor) {
        mode = 2
        this.executor = executor
        tasks = ArrayDeque<Runnable>()
        lock = Any()
    }

    /**
     * Kotlin picks this overload over the Executor one whenever the argument's static type is
     * ExecutorService.
     */
    constructor(executor: ExecutorService) {
        mode = 1
        this.executor = executor
        tasks = ArrayDeque<Runnable>()
        lock = Any()
    }

    constructor(executor: BackgroundExecutor) {
        mode = 0
        lock = Any()
        tasks = ArrayDeque<Runnable>()
        this.executor = executor
    }

    /**
     * The underlying execute call runs while the lock is still held.
     */
    fun scheduleNext() {
        when (mode) {
            0 -> synchronized(lock) {
                val next = (tasks as ArrayDeque<*>).poll() as Runnable?
                active = next
                if (next != null) {
                    (executor as BackgroundExecutor).execute(next)
                }
            }

            1 -> synchronized(lock) {
                val next = (tasks as ArrayDeque<*>).poll() as Runnable?
                active = next
                if (next != null) {
                    (executor as ExecutorService).execute(next)
                }
            }

            else -> synchronized(lock) {
                val next = (tasks as ArrayDeque<*>).poll() as Runnable?
                active = next
                if (next != null) {
                    (executor as Executor).execute(next)
                }
            }
        }
    }

    override fun execute(runnable: Runnable) {
        when (mode) {
            0 -> synchronized(lock) {
                (tasks as ArrayDeque<Runnable>).add(IndexedRunnable(8, this, runnable))
                // Start dispatching only when nothing is running yet.
                if (active == null) {
                    scheduleNext()
                }
            }

            1 -> synchronized(lock) {
                (tasks as ArrayDeque<Runnable>).add(IndexedAction(23, this, runnable))
                if (active == null) {
                    scheduleNext()
                }
            }

            2 -> synchronized(lock) {
                (tasks as ArrayDeque<Runnable>).offer(IndexedCommand(29, runnable, this))
                if (active == null) {
                    scheduleNext()
                }
            }

            else -> {
                val delegate = lock as Executor
                try {
                    delegate.execute(runnable)
                } catch (e: RuntimeException) {
                    // If cancellation was already requested, the rejection cancels the token
                    // source. Any other rejection fails the completion source's task with the same
                    // exception.
                    if ((tasks as CancellationToken).isCancellationRequested) {
                        (executor as CancellationTokenSource).cancel()
                    } else {
                        (active as TaskCompletionSource<*>).setException(e)
                    }
                    // Rethrown after recording, so the caller also sees the rejection.
                    throw e
                }
            }
        }
    }
}
