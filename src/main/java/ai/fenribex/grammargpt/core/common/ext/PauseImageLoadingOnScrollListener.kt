/*
 * Turns RecyclerView scroll-state changes into two callbacks. Loading resumes when the list comes
 * to rest and pauses while it is dragged or settling.
 */
package ai.fenribex.grammargpt.core.common.ext

import androidx.recyclerview.widget.RecyclerView

class PauseImageLoadingOnScrollListener(
    private val onResumeLoading: () -> Unit,
    private val onPauseLoading: () -> Unit,
) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // Any other state value triggers neither callback.
        when (newState) {
            RecyclerView.SCROLL_STATE_IDLE -> {
                onResumeLoading.invoke()
            }

            RecyclerView.SCROLL_STATE_DRAGGING -> {
                onPauseLoading.invoke()
            }

            // Settling covers motion after the finger lifts, such as a fling, so loading stays
            // paused until the list is idle.
            RecyclerView.SCROLL_STATE_SETTLING -> {
                onPauseLoading.invoke()
            }
        }
    }
}
