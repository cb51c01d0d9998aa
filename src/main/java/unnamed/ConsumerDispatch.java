/*
 * Delivers one load event to the LoadListener given to accept. The kind picks the callback: 0
 * calls onLoadStarted, 1 calls onLoadCompleted, and any other value calls onLoadCanceled. Each
 * call receives the window index and period id as they stand on the source dispatcher when accept
 * runs, not when this object was built, plus the stored scope and target.
 */
package unnamed;

public final class ConsumerDispatch implements Consumer3 {
    public final int kind;
    public final EventDispatcher source;
    public final LoadInfo scope;
    public final LoadData target;

    public ConsumerDispatch(EventDispatcher source, LoadInfo scope, LoadData target, int kind) {
        this.kind = kind;
        this.source = source;
        this.scope = scope;
        this.target = target;
    }

    @Override
    public final void accept(Object t) {
        switch (this.kind) {
            case 0:
                int windowIndex = this.source.windowIndex;
                LoadData target = this.target;
                // The argument must be a LoadListener. Anything else fails this cast with
                // ClassCastException before any callback runs.
                LoadListener listener = (LoadListener) t;
                listener.onLoadStarted(windowIndex, this.source.periodId, this.scope, target);
                break;
            case 1:
                int windowIndex2 = this.source.windowIndex;
                LoadData target2 = this.target;
                LoadListener listener2 = (LoadListener) t;
                listener2.onLoadCompleted(windowIndex2, this.source.periodId, this.scope, target2);
                break;
            default:
                int windowIndex3 = this.source.windowIndex;
                LoadData target3 = this.target;
                LoadListener listener3 = (LoadListener) t;
                listener3.onLoadCanceled(windowIndex3, this.source.periodId, this.scope, target3);
                break;
        }
    }
}
