/*
 * Serves as the continuation for a StackFrameOwner. Results resume the owner, and context comes
 * from the nearest other frame in owner.frames. callerFrame walks those frames downward from
 * depth, one frame per read, using index as a cursor that persists between reads.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

internal class ContinuationStackFrame(
    private val continuation: StackFrameOwner
) : Continuation2, CoroutineStackFrame {

    /**
     * Int.MIN_VALUE means no walk is in progress, so the next read starts at owner.depth.
     */
    var index = Int.MIN_VALUE

    override val callerFrame: CoroutineStackFrame?
        get() {
            val owner = continuation
            val frame: Continuation2?
            if (index == Int.MIN_VALUE) {
                index = owner.depth
            }
            // Successive reads return frames[depth] down to frames[0], then null, which resets the
            // walk; e.g. depth 1 gives frames[1], frames[0], null. An empty slot or a failed read
            // yields FrameSentinel and leaves index unchanged.
            frame = if (index < 0) {
                index = Int.MIN_VALUE
                null
            } else try {
                owner.frames[index]?.also { index-- } ?: FrameSentinel.instance
            } catch (e: Throwable) {
                FrameSentinel.instance
            }
            return frame as? CoroutineStackFrame
        }

    override fun resumeWith(result: Result<Any?>) {
        with(continuation) {
            val exception = result.exceptionOrNull()
            // A failure is rewrapped and passed on, while a success value is dropped and the owner
            // finishes without reuse.
            if (exception != null) {
                resumeWithFailure(Result.failure<Any?>(exception))
            } else {
                finish(reuse = false)
            }
        }
    }

    override val context: CoroutineContext
        get() {
            with(continuation) {
                // The top frame is checked first, then lower ones, skipping this object and empty
                // slots; if none remain, reading throws.
                val current: Continuation2? = frames[depth]
                if (current !== this@ContinuationStackFrame && current != null) return current.context
                for (index in depth - 1 downTo 0) {
                    val frame = frames[index]
                    if (frame !== this@ContinuationStackFrame && frame != null) {
                        return frame.context
                    }
                }

                throw IllegalStateException("Not started")
            }
        }
}
