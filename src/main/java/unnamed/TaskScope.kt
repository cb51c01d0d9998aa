package unnamed

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/** A coroutine scope (kotlinx CoroutineScope). */
typealias TaskScope = CoroutineScope

/** The dispatchers background work runs on. */
object TaskDispatchers {
    val background: CoroutineDispatcher
        get() = Dispatchers.Default
}

/** A parent job whose children fail on their own (kotlinx SupervisorJob). */
fun createParentJob(): CompletableJob = SupervisorJob()

/** A scope over the given context (kotlinx CoroutineScope()). */
fun createTaskScope(context: CoroutineContext): TaskScope = CoroutineScope(context)

/** Starts block in this scope on the given context (kotlinx launch). */
fun TaskScope.startTask(context: CoroutineContext, block: suspend CoroutineScope.() -> Unit): Job =
    launch(context, block = block)
