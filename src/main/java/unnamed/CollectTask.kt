package unnamed

import ai.fenribex.grammargpt.core.textrecognition.GraphicOverlay
import com.google.android.gms.tasks.OnFailureListener

/** Kind 28: a text-recognition failure clears the overlay and goes to the processor's listener. */
class CollectTask(private val kind: Int, private val first: Any?, private val second: Any?) : OnFailureListener {
    override fun onFailure(e: Exception) {
        when (kind) {
            28 -> {
                val overlay = first as GraphicOverlay
                overlay.clear()
                overlay.postInvalidate()
                (second as TextRecognitionProcessor).listener.onFailure(e)
            }
            else -> throw IllegalArgumentException("unknown kind $kind")
        }
    }
}
