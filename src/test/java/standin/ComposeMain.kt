package standin

import android.os.Handler
import android.view.Choreographer
import androidx.compose.ui.platform.AndroidUiDispatcher
import kotlin.coroutines.ContinuationInterceptor

/**
 * Compose's main dispatcher is one per JVM. When an earlier test ended while it waited for its posted callback
 * or frame, Robolectric's reset of the looper and choreographer dropped them and the dispatcher stays "scheduled"
 * for good: the snapshot notifier and every recomposer queue behind it, so no state change is ever composed.
 * Posts the callback and the frame again, so the queues run and the dispatcher schedules itself afresh.
 */
fun resumeComposeMainDispatcher() {
    val main = AndroidUiDispatcher.Main[ContinuationInterceptor]!!
    fun field(name: String) = main.javaClass.getDeclaredField(name).apply { isAccessible = true }
    val callback = field("dispatchCallback").get(main)
    if (field("scheduledTrampolineDispatch").getBoolean(main)) (field("handler").get(main) as Handler).post(callback as Runnable)
    if (field("scheduledFrameDispatch").getBoolean(main)) {
        (field("choreographer").get(main) as Choreographer).postFrameCallback(callback as Choreographer.FrameCallback)
    }
}
