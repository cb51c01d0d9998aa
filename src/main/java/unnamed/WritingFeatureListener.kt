package unnamed

import ai.fenribex.grammargpt.core.ui.view.WritingFeatureActionView
import android.view.View

/** The two buttons of WritingFeatureActionView. */
interface WritingFeatureListener {
    fun onWritingModification()
    fun onWritingCheck()
}

/** Click on WritingFeatureActionView's modification button (which 0) or action button (which 1). */
class WritingFeatureClickListener(private val view: WritingFeatureActionView, private val which: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val listener = view.listener ?: return
        if (which == 0) listener.onWritingModification() else listener.onWritingCheck()
    }
}
