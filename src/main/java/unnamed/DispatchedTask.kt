/*
 * Resumes a coroutine continuation with the state this task carries, when a scheduler runs it. run
 * installs the continuation's thread context and takes the state once. It then resumes with a
 * cancellation failure, the stored exception or the successful value, and restores the thread
 * context afterwards. Subclasses supply delegate and takeState, and can override how results are
 * extracted and what happens on cancellation.
 */
package unnamed

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutinesInternalError
import kotlinx.coroutines.DispatchException

/**
 * Modes 1 and 2 are treated as cancellable by run; other values skip the Job check.
 */
abstract class DispatchedTask<T>(@JvmField public var resumeMode: Int) : SchedulerTask(0L, false) {

    public abstract val delegate: Continuation2<T>

    
    /**
     * run calls this exactly once per execution, before any cancellation check, so the state is
     * taken even when the result is a cancellation.
     */
    public abstract fun takeState(): Any?

    
    public open fun onCancellation(cause: CancellationException?) { }

    /**
     * Unchecked cast, only reached when getExceptionalResult returned null for the same state.
     */
    @Suppress("UNCHECKED_CAST")
    public open fun getSuccessfulResult(state: Any?): T =
        state as T

   
    /**
     * Any state that is not a CompletionState counts as success, so this returns null for it.
     */
    public open fun getExceptionalResult(state: Any?): Throwable? =
        (state as? CompletionState)?.cause
 

    public final override fun run() {
        try {
            // A delegate of any other type throws ClassCastException here, which the final catch
            // passes to handleFatalException.
            val delegate = delegate as DispatchedContinuation<T>
            val continuation = delegate.continuation
            val outerContext = continuation.context
            val oldValue = ThreadContextUtils.updateThreadContext(outerContext, delegate.contextState)
            // NO_THREAD_ELEMENTS means nothing was installed, so there is no undispatched
            // completion to track.
            val undispatchedCompletion = if (oldValue !== ThreadContextUtils.NO_THREAD_ELEMENTS) {
                CoroutineContextUtils.updateUndispatchedCompletion(continuation, outerContext, oldValue)
            } else {
                null
            }
            try {
                val context = continuation.context
                val state = takeState() // NOTE: Must take state in any case, even if cancelled
                val exception = getExceptionalResult(state)
                /*
                 * Check whether continuation was originally resumed with an exception.
                 * If so, it dominates cancellation, otherwise the original exception
                 * will be silently lost.
                 */
                // resume modes 1 and 2 are the cancellable ones
                val job = if (exception == null && (resumeMode == 1 || resumeMode == 2)) context[JobElement] else null
                // Example: resumeMode 1, no stored exception and an inactive Job, so the
                // continuation fails with the Job's cancellation exception even though the state
                // holds a value.
                if (job != null && !job.isActive) {
                    val cause = job.getCancellationException()
                    onCancellation(cause)
                    continuation.resumeWith(Result.failure(cause))
                } else {
                    if (exception != null) {
                        continuation.resumeWith(Result.failure(exception))
                    } else {
                        continuation.resumeWith(Result.success(getSuccessfulResult(state)))
                    }
                }
            } finally {
                // the thread context is restored unless an undispatched completion still holds it
                if (undispatchedCompletion == null || undispatchedCompletion.clearThreadContext()) {
                    ThreadContextUtils.restoreThreadContext(outerContext, oldValue)
                }
            }
        } catch (e: DispatchException) {
            // A DispatchException from resuming is reported through the context's coroutine
            // exception handling instead of the fatal path.
            GeneralUtils.handleCoroutineException(delegate.context, e.a)
        } catch (e: Throwable) {
            handleFatalException(e)
        }
    }

    /**
     * Wraps the cause in CoroutinesInternalError before reporting it; a null argument makes the !!
     * throw here instead.
     */
    fun handleFatalException(exception: Throwable?) {
        val reason = CoroutinesInternalError("Fatal exception in coroutines machinery for $this. " +
                "Please read KDoc to 'handleFatalException' method and report this incident to maintainers",
            exception!!
        )
        GeneralUtils.handleCoroutineException(delegate.context, reason)
    }
}
