/*
 * Runs when recognition results arrive. It measures latency since startTime and since frameStart
 * and folds both into running statistics kept on the shared processor, which are reset every 500
 * frames. It then clears and redraws the overlay and hands the results to the main thread.
 */
package unnamed

import ai.fenribex.grammargpt.core.textrecognition.GraphicOverlay
import android.app.ActivityManager
import android.graphics.Bitmap
import android.os.SystemClock
import androidx.core.content.ContextCompat

class VisionResultHandler(
    val startTime: Long,
    val frameStart: Long,
    val timingStats: TextRecognitionProcessor,
    val graphicOverlay: GraphicOverlay,
    val bitmap: Bitmap?,
    val showFps: Boolean
) : (Any?) -> Unit {
    override fun invoke(results: Any?) {
        val now = SystemClock.elapsedRealtime()
        val latency = now - startTime
        val frameLatency = now - frameStart
        // Resetting at 500 keeps the statistics to a window of at most 500 frames. The two
        // minimum-tracking fields restart at Long.MAX_VALUE so the next sample replaces them.
        if (timingStats.frameCount >= 500) {
            timingStats.frameCount = 0
            timingStats.totalLatency = 0L.toLong()
            timingStats.windowStart = 0L.toLong()
            timingStats.minLatency = Long.MAX_VALUE
            timingStats.lastFrameStart = 0L.toLong()
            timingStats.lastFrameEnd = 0L.toLong()
            timingStats.maxLatency = Long.MAX_VALUE
        }
        timingStats.frameCount = timingStats.frameCount + 1
        timingStats.pendingFrames = timingStats.pendingFrames + 1
        timingStats.totalLatency = timingStats.totalLatency + latency
        // windowStart keeps the largest latency and minLatency the smallest. For example,
        // latencies of 40 and then 25 leave 40 and 25.
        timingStats.windowStart = if (latency >= timingStats.windowStart) latency else timingStats.windowStart
        timingStats.minLatency = if (latency <= timingStats.minLatency) latency else timingStats.minLatency
        // lastFrameStart sums the frame latencies, lastFrameEnd keeps the largest one, and
        // maxLatency keeps the smallest.
        timingStats.lastFrameStart = timingStats.lastFrameStart + frameLatency
        timingStats.lastFrameEnd = if (frameLatency >= timingStats.lastFrameEnd) frameLatency else timingStats.lastFrameEnd
        timingStats.maxLatency = if (frameLatency <= timingStats.maxLatency) frameLatency else timingStats.maxLatency
        if (timingStats.pendingFrames == 1) {
            // frameCount was incremented just above, so it is at least 1 here.
            val avgLatency = timingStats.totalLatency / timingStats.frameCount
            val avgGap = timingStats.lastFrameStart / timingStats.frameCount
            ActivityManager.MemoryInfo().also { info ->
                timingStats.activityManager.getMemoryInfo(info)
            }
        }
        // Clearing first keeps the previous frame's graphics from piling up. The bitmap is then
        // added before any other graphic.
        graphicOverlay.clear()
        if (bitmap != null) {
            graphicOverlay.addGraphic(BitmapOverlay(graphicOverlay, bitmap))
        }
        val recognized = results as RecognizedText
        // Work on the results is queued to the main executor, so it runs after this call and not
        // inline.
        ContextCompat.getMainExecutor(timingStats.context)
            .execute(IndexedRunnable(timingStats, recognized, graphicOverlay, 14))
        // The latency graphic is added only when fastPathEnabled is false. Its last argument is
        // null unless showFps is set.
        if (!timingStats.fastPathEnabled) {
            graphicOverlay.addGraphic(
                LatencyGraphic(graphicOverlay, latency, frameLatency, if (showFps) timingStats.maxPendingFrames else null)
            )
        }
        // postInvalidate works from a non-UI thread, so the redraw request can be made here
        // directly.
        graphicOverlay.postInvalidate()
    }
}
