package unnamed

import ai.fenribex.grammargpt.core.ui.view.ResultView
import ai.fenribex.grammargpt.feature.paraphrase.delegate.ParaphraseResultDelegate
import android.view.ViewTreeObserver
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * [ViewTreeObserver.OnGlobalLayoutListener] that re-applies the paraphrase
 * lock overlay whenever the result content, the input height or the
 * container bounds change while the lock is active.
 */
class ParaphraseLockLayoutListener(
    val delegate: ParaphraseResultDelegate,
    val resultView: ResultView,
    val inputField: EditText,
    val container: ConstraintLayout
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        if (!delegate.lockActive) return
        val snapshot = listOf(
            resultView.resultContent.hashCode(),
            inputField.height,
            container.top,
            container.height,
        )
        // Global layout fires often, so the overlay is laid out again only when one of the four
        // tracked values differs from the last stored snapshot.
        if (snapshot == delegate.observedViews) return
        // The snapshot is stored before layoutOverlay runs, so a relayout triggered by the overlay
        // itself compares equal and stops.
        delegate.observedViews = snapshot
        delegate.lockOverlay?.let { delegate.overlayController?.layoutOverlay(it) }
    }
}
