/*
 * Wraps a scheduler so it can stand in as a FrameEndCallbackScheduler. functionDelegate builds a
 * fresh function reference on every call.
 */
package unnamed

import kotlin.jvm.internal.FunctionReferenceImpl

// Adapter for a reference to FrameScheduler.scheduleFrameEndCallback; equality follows the referenced function.
class ScheduleFrameEndRef(val scheduler: FrameScheduler) : FrameEndCallbackScheduler, FunctionDelegateHolder {

    override fun functionDelegate(): CallableFunction =
        FunctionReferenceImpl(1, scheduler, FrameScheduler::class.java, "scheduleFrameEndCallback", "scheduleFrameEndCallback(Lkotlin/jvm/functions/Function0;)Landroidx/compose/runtime/CancellationHandle;", 0)


    override fun equals(other: Any?): Boolean {
        if (other !is FrameEndCallbackScheduler) {
            return false
        }
        if (other !is FunctionDelegateHolder) {
            return false
        }
        // Equality needs both interfaces and matching function references, which compare by
        // receiver and signature rather than identity. hashCode uses the same reference, so the
        // two stay consistent.
        return functionDelegate() == other.functionDelegate()
    }

    override fun hashCode(): Int {
        return functionDelegate().hashCode()
    }
}
