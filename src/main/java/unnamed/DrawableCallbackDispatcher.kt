/*
 * With kind 0, all three callbacks go straight to the target's own invalidate, schedule and
 * unschedule methods. With any other kind, invalidation increments a counter held in observable
 * state and republishes the drawable's packed size. Scheduling then posts to, or removes from, a
 * handler read out of a lazy value.
 */
package unnamed

import android.graphics.drawable.Drawable
import android.os.Handler

// Forwards drawable callbacks either to a wrapping drawable (kind 0) or to a drawable painter's state.
class DrawableCallbackDispatcher(val target: Any?, val kind: Int) : Drawable.Callback {
    override fun invalidateDrawable(who: Drawable) {
        when (kind) {
            0 -> (target as ListenerSet2).invalidateSelf()
            else -> {
                val painter = target as com.google.accompanist.drawablepainter.a
                (painter.b_3 as ObservableStateValue).value =
                    ((painter.b_3 as ObservableStateValue).value as Number).toInt() + 1
                val drawable = painter.a
                // A negative intrinsic width or height means there is no intrinsic size, so a
                // fixed packed constant is used instead.
                val size = if (drawable.intrinsicWidth >= 0 && drawable.intrinsicHeight >= 0) {
                    ChangeTargetBase.packSize(drawable.intrinsicWidth, drawable.intrinsicHeight)
                } else {
                    9205357640488583168L
                }
                (painter.c as ObservableStateValue).value = ColorValue2(size)
            }
        }
    }
    override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) {
        when (kind) {
            0 -> (target as ListenerSet2).scheduleSelf(what, `when`)
            else -> ((com.google.accompanist.drawablepainter.b.a as Lazy<*>).value as Handler).postAtTime(what, `when`)
        }
    }
    override fun unscheduleDrawable(who: Drawable, what: Runnable) {
        when (kind) {
            0 -> (target as ListenerSet2).unscheduleSelf(what)
            else -> ((com.google.accompanist.drawablepainter.b.a as Lazy<*>).value as Handler).removeCallbacks(what)
        }
    }
}
