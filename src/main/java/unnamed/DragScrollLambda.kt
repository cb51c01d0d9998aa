/*
 * One lambda class serves three callbacks chosen by kind: drawing a shape under a canvas
 * transform, feeding an animation's value into a scroll consumer, and advancing a frame-driven
 * animation that reports each change. The general constructor sets kind directly, and the second
 * always sets kind 2. Because the fields are typed Any? and cast in each branch, every kind
 * expects specific types for target and onChange.
 */
package unnamed

import androidx.compose.foundation.gestures.u
import kotlin.jvm.internal.Ref

class DragScrollLambda : (Any?) -> Unit {
    val kind: Int
    val amount: Float
    val target: Any?
    val onChange: Any?

    constructor(amount: Float, target: Any?, onChange: Any?, kind: Int) {
        this.kind = kind
        this.amount = amount
        this.target = target
        this.onChange = onChange
    }

    constructor(target: u, amount: Float, onChange: (Float) -> Unit) {
        this.kind = 2
        this.target = target
        this.amount = amount
        this.onChange = onChange
    }

    override fun invoke(o: Any?) {
        when (kind) {
            0 -> {
                // Draws the shape shifted by amount and rotated by 45 degrees
                val height: Float = amount
                val rect: ShapePath = target as ShapePath
                val triangleShape: PaintStyle = onChange as PaintStyle
                val scope: androidx.compose.ui.node.i = o as androidx.compose.ui.node.i
                scope.a()
                val drawScope = scope.a
                // The size is captured before the transform and passed to restoreCanvas in the
                // finally block, which runs even if drawShape throws.
                val state = drawScope.b.size
                drawScope.b.canvas.save()
                try {
                    val transform: CanvasTransform = drawScope.b.transform as CanvasTransform
                    transform.translate(height, 0.0f)
                    transform.rotate(0L, 45.0f)
                    DrawExtensions.drawShape(scope, rect, 0L, triangleShape, 46)
                } finally {
                    Strings2.restoreCanvas(drawScope.b, state)
                }
            }

            1 -> {
                val sc: AnimationRun = o as AnimationRun
                val max: Float = amount
                var coerceIn: Float = 0.0f

                // amount bounds the value in its own direction: a positive max caps it from above,
                // a negative max caps it from below, and zero leaves coerceIn at 0. For example,
                // max 50 and value 70 give 50, and max -50 and value -70 give -50.
                if (max > 0.0f) {
                    coerceIn = ((sc.valueState as ObservableState<*>).value as Number).toFloat().coerceAtMost(max)
                } else {
                    if (max < 0.0f) {
                        coerceIn = ((sc.valueState as ObservableState<*>).value as Number).toFloat().coerceAtLeast(max)
                    }
                }

                // target holds the total offered so far, so float is only the new delta. For
                // example, coerceIn 50 after 30 gives 20.
                val float: Float =
                    coerceIn - (target as Ref.FloatRef).element

                val consumed: Float =
                    (onChange as ScrollConsumer).scrollBy(float)

                // The animation is cancelled when the consumer takes less than it was offered or
                // when the value was clamped. For example, scrollBy(20) returning 15 cancels it.
                if (!(float == consumed && coerceIn == ((sc.valueState as ObservableState<*>).value as Number).toFloat())) {
                    sc.cancel()
                }

                (target as Ref.FloatRef).element += float

                return
            }

            else -> {
                // Advances the animation to the frame time and reports the change in value
                val longVelocity: Long = o as Long
                // The first call replaces the Long.MIN_VALUE sentinel with the incoming frame
                // time, so the elapsed difference starts at zero.
                if ((target as u).b == Long.MIN_VALUE) {
                    (target as u).b = longVelocity
                }
                val toValue: FloatVector = FloatVector(
                    (target as u).e
                )
                val velocityScale = amount
                val animationExtend = u.f
                // A zero amount cannot be divided by, so this value comes from the call on a.
                // Otherwise the elapsed time is divided by amount and rounded, so 32 elapsed with
                // amount 2 gives 16.
                val newVelocityVector: Long = if (velocityScale == 0.0f) {
                    val targetAnimationVector = FloatVector((target as u).e)
                    (target as u).a.b(
                        targetAnimationVector,
                        animationExtend,
                        (target as u).c_3
                    )
                } else {
                    FloatCompat.roundToLong(
                        (longVelocity - (target as u).b) / velocityScale
                    )
                }
                val newOffsetVector =
                    ((target as u).a.q(newVelocityVector, toValue, animationExtend, (target as u).c_3) as FloatVector)
                        .value
                (target as u).c_3 =
                    (target as u).a.o(newVelocityVector, toValue, animationExtend, (target as u).c_3) as FloatVector
                (target as u).b = longVelocity

                // The reported change is the old value minus the new one, so going from 10 to 7
                // reports 3. The new value is stored before onChange runs.
                val consumed = ((target as u).e - newOffsetVector)
                (target as u).e = newOffsetVector
                (onChange as (Float) -> Unit).invoke(consumed)
                return
            }
        }
    }
}
