/*
 * A delayed task that finishes collapsing a HumanizerIntroBubbleView if the bubble is still in the
 * COLLAPSED state when the task runs.
 */
package ai.fenribex.grammargpt.core.ui.view;

public final class HumanizerCollapseTask implements Runnable {
    public final HumanizerIntroBubbleView bubble;

    public HumanizerCollapseTask(HumanizerIntroBubbleView humanizerIntroBubbleView) {
        this.bubble = humanizerIntroBubbleView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        HumanizerIntroBubbleView humanizerIntroBubbleView = this.bubble;
        // The pending reference is cleared first, so the view no longer treats this task as
        // outstanding, even when the state check below skips the collapse.
        humanizerIntroBubbleView.pendingCollapse = null;
        if (humanizerIntroBubbleView.state == HumanizerIntroBubbleView.State.COLLAPSED) {
            humanizerIntroBubbleView.collapse();
        }
    }
}
