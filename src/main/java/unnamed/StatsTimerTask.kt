package unnamed

import java.util.TimerTask

/** Runs every second: the frames finished in the last second become the frame rate. */
class StatsTimerTask(private val processor: TextRecognitionProcessor) : TimerTask() {
    override fun run() {
        processor.maxPendingFrames = processor.pendingFrames
        processor.pendingFrames = 0
    }
}
