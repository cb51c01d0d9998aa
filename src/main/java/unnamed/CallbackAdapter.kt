/*
 * Wraps a single-argument callback whose behavior is chosen by an integer kind. invoke casts the
 * argument and the target to the types that kind expects and then acts on them. Kinds 0 to 6 each
 * have their own branch, and any other kind cancels a job with the error it receives. If the
 * argument or target has the wrong type for the kind, the cast fails with an exception.
 */
package unnamed

import ai.fenribex.grammargpt.MainApplication
import java.util.concurrent.CancellationException
import kotlin.reflect.KFunction

// The meaning of target depends on kind
public class CallbackAdapter(var target: Any?, val kind: Int) : Function1<Any?, Unit> {
    /**
     * Kind 3 with a null target only checks that the argument is a Boolean and then does nothing.
     */
    constructor() : this(null, 3)

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                // The Int is wrapped in a ResultCode before the target function is called.
                val intValue = p1 as Int
                (target as KFunction<*> as (Any?) -> Any?).invoke(ResultCode(intValue))
            }

            1 -> {
                p1 as Throwable

                // Rethrows the error as an IllegalStateException that names the database held in
                // target and keeps the received throwable as the cause.
                throw IllegalStateException(
                    OutlinedCalls.appendAndBuild(
                        StringBuilder("Unable to open database '"),
                        target as String,
                        "'. Was a proper path / name used in Room's database builder?"
                    ),
                    p1
                )
            }

            2 -> {
                p1 as Throwable?

                (target as CancellableTask).cancel()
            }

            3 -> {
                val checked = p1 as Boolean
                val holder = target as FlagHolder?
                holder?.let { it.flag = checked }
            }

            4 -> {
                p1 as Throwable?
                MainApplication.Companion.unregister(target as AppCallback)
            }

            5 -> {
                val matrix = (p1 as MatrixHolder).values
                val matrixNode = target as MatrixNode
                // The matrix is applied only while the node is attached, and a detached node
                // ignores it.
                if (matrixNode.isAttached()) {
                    val registry = NodeOwners.requireOwner(matrixNode)
                    registry.applyMatrix(matrixNode, matrix)
                }
            }

            6 -> {
                p1 as Throwable?

                (target as DisposableResource).dispose()
            }

            else -> {
                // A null error causes no cancellation.
                val error = p1 as Throwable?
                error?.let {
                    val jobCancellationException =
                        CancellationException(error.message)

                    (target as CoroutineJob).cancelWithException(jobCancellationException)
                }
            }
        }
    }
}
