/*
 * Base listener whose four callbacks all do nothing, so subclasses override only those they need.
 */
package unnamed;

public abstract class EventAdapter {
    public void onClosed(int offset) {
    }

    public void onInserted(int offset, ItemSpec spec) {
    }

    public void onRemoved(int offset, CaptureFailure2 failure) {
    }

    public void onStart(int offset) {
    }
}
