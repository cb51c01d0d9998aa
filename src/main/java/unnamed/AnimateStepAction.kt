/*
 * Per-frame callback: on each frame time it builds a new FrameScope from the stored initial value,
 * the state's converter and target value, and the animation spec, with the frame time given twice.
 * It passes that scope, with the same time, the velocity threshold, the state, the type converter
 * and onEnd, to e.h, and only then stores the scope in resultRef.
 */
package unnamed

import kotlin.jvm.internal.Ref

class AnimateStepAction(
    val resultRef: Ref.ObjectRef<Any?>,
    val initialValue: Any?,
    val state: FrameAnimation,
    val animationSpec: VelocityVector,
    val typeConverter: AnimationStateHolder,
    val velocityThreshold: Float,
    val onEnd: (Any) -> Unit,
) : (Long) -> Unit {
    override fun invoke(time: Long) {
        val converter = state.converter()
        val targetValue = state.targetValue()
        val callback = StateCallback(2, typeConverter)
        val scope = FrameScope(
            initialValue,
            converter,
            animationSpec,
            time,
            targetValue,
            time,
            callback,
        )
        androidx.compose.animation.core.e.h(
            scope,
            time,
            velocityThreshold,
            state,
            typeConverter,
            onEnd,
        )
        // Set after e.h returns, so resultRef holds the scope from the most recent invocation.
        resultRef.element = scope
    }
}
