package unnamed

import kotlin.jvm.internal.Ref

class FlowEmitter(
    val stateRef: Ref.ObjectRef<ValueState?>,
    val scope: LaunchScope,
    val continuation: ResultContinuation
) : ValueCollector {
    // The first value creates the state flow and resumes the waiting caller; later values update it.
    override fun emit(value: Any?, frame: ContinuationFrame): Any {
        val flow = stateRef.element
        if (flow != null) {
            (flow as kotlinx.coroutines.flow.l).j(value)
        } else {
            val newStateFlow = StateFlows.create(value)
            kotlinx.coroutines.a.l(scope.context())
            continuation.resume(
                Result.success(
                    ReadonlyState(newStateFlow)
                )
            )
            // Once recorded, every later emit takes the update branch instead of resuming the
            // caller again.
            stateRef.element = newStateFlow
        }
        // Returning Unit rather than a suspension marker means emit never suspends.
        return Unit
    }
}
