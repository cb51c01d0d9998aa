/*
 * Turns suspend lambdas with a receiver into continuations by using the standard library's
 * internal continuation classes, which the file-level suppressions make reachable. createCoroutine
 * returns an unstarted continuation whose first resume runs the body. startCoroutineDirectly runs
 * the body at once on the calling thread. intercepted routes a continuation through its context's
 * interceptor. Each wrapper uses RestrictedContinuationImpl for an empty context and
 * ContinuationImpl otherwise.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl

/**
 * A compiled suspend lambda builds its own coroutine instance through create, bound to receiver
 * and completion. Any other suspend function is wrapped so that it runs on the first resume.
 */
public fun <R, T> (suspend R.() -> T).createCoroutine(
    receiver: R,
    completion: Continuation<T>,
): Continuation<Unit> {
    if (this !is BaseContinuationImpl) return createCoroutineFromSuspendFunction(completion) {
        (this as Function2<R, Continuation<T>, Any?>).invoke(receiver, it)
    }
    return create(receiver, completion)
}

public fun <T> Continuation<T>.intercepted(): Continuation<T> {
    // Only a ContinuationImpl asks its context for an interceptor; any other continuation comes
    // back unchanged.
    return ((this as? ContinuationImpl)?.intercepted() ?: this) as Continuation<T>
}

/**
 * Invokes this suspend function directly with [receiver], handing it [completion]
 * wrapped in a plain continuation, and returns what the call returns.
 */
public fun <R, T> (suspend R.() -> T).startCoroutineDirectly(
    receiver: R,
    completion: Continuation<T>,
): Any? {
    val context = completion.context
    // If the body suspends and later resumes this wrapper, invokeSuspend hands back the final
    // result or rethrows the failure, and so passes it on to completion.
    val continuation: Continuation<Any?> = if (context === EmptyCoroutineContext)
        object : RestrictedContinuationImpl(completion as Continuation<Any?>) {
            override fun invokeSuspend(result: Result<Any?>): Any? = result.getOrThrow()
        }
    else
        object : ContinuationImpl(completion as Continuation<Any?>, context) {
            override fun invokeSuspend(result: Result<Any?>): Any? = result.getOrThrow()
        }
    // Returns the body's value when it finished without suspending, or the suspension marker; in
    // that second case completion gets the outcome later.
    return (this as Function2<R, Continuation<T>, Any?>).invoke(receiver, continuation as Continuation<T>)
}

// Wraps a suspend function that is not a compiled coroutine so that it runs on first resume
private inline fun <T> createCoroutineFromSuspendFunction(
    completion: Continuation<T>,
    crossinline block: (Continuation<T>) -> Any?,
): Continuation<Unit> {
    val context = completion.context
    // label records progress: 0 before the body starts, 1 while it is suspended, and 2 once it is
    // done. A later resume raises an error.
    return if (context === EmptyCoroutineContext)
        object : RestrictedContinuationImpl(completion as Continuation<Any?>) {
            private var label = 0

            override fun invokeSuspend(result: Result<Any?>): Any? =
                when (label) {
                    0 -> {
                        label = 1
                        // A failure passed to the first resume is thrown here, so the body never
                        // starts.
                        result.getOrThrow()
                        // Returns the body's result or the suspension marker. With the marker,
                        // label stays 1 until the body resumes this continuation.
                        block(this as Continuation<T>)
                    }
                    1 -> {
                        label = 2
                        result.getOrThrow()
                    }
                    else -> error("Coroutine has already completed")
                }
        } as Continuation<Unit>
    else
        object : ContinuationImpl(completion as Continuation<Any?>, context) {
            private var label = 0

            override fun invokeSuspend(result: Result<Any?>): Any? =
                when (label) {
                    0 -> {
                        label = 1
                        result.getOrThrow()
                        block(this as Continuation<T>)
                    }
                    1 -> {
                        label = 2
                        result.getOrThrow()
                    }
                    else -> error("Coroutine has already completed")
                }
        } as Continuation<Unit>
}
