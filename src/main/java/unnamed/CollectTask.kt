package unnamed

import ai.fenribex.grammargpt.core.textrecognition.GraphicOverlay
import co.solvaza.library.managers.RemoteConfigManager
import co.solvaza.library.objects.MyPair
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task

/**
 * Kind 28: a text-recognition failure clears the overlay and goes to the processor's listener.
 * Kind 16: an activation after a realtime update puts the values into the config pairs.
 */
class CollectTask(private val kind: Int, private val first: Any?, private val second: Any?) : OnFailureListener, OnCompleteListener<Boolean> {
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

    @Suppress("UNCHECKED_CAST")
    override fun onComplete(task: Task<Boolean>) {
        when (kind) {
            16 -> RemoteConfigManager.applyConfigValues(first as List<MyPair>, second as RemoteConfigDatabase, true)
            else -> throw IllegalArgumentException("unknown kind $kind")
        }
    }
}
