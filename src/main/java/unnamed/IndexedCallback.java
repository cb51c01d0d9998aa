/*
 * EventAdapter that keeps one fixed index from its constructor. Its start, insert and remove
 * overrides each take their own index argument but read only the stored field.
 */
package unnamed;

public final class IndexedCallback extends EventAdapter {

    /**
     * Set once at construction and separate from the index parameters of the event methods.
     */
    public final int index;

    public IndexedCallback(final int index) {

        this.index = index;
    }

    @Override
    public void onStart(final int index) {

        final int x = this.index;
    }

    @Override
    public void onInserted(final int index, final ItemSpec item) {

        final int x = this.index;
    }

    @Override
    public void onRemoved(final int index, final CaptureFailure2 group) {

        final int x = this.index;
    }

    private final void bindItem(final int index, final ItemSpec item) {
    }

    private final void removeItem(final int index) {
    }

    private final void updateItem(final int index, final CaptureFailure2 group) {
    }
}
