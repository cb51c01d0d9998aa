/*
 * Passes one value to a parent's downstream. Each instance holds that value with the index that
 * was current when it was built, and its first onNext or onComplete forwards the value unless the
 * parent's currentIndex has moved on. The done flag ignores signals after the first, and fired
 * stops emit from forwarding twice.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public final class DebounceEmitter extends h50 {

    public final DebounceParent parent;
    public final long index;
    public final Object value;
    public final AtomicBoolean  fired = new AtomicBoolean();

    public boolean done;

    public DebounceEmitter(DebounceParent parent, long index, Object value) {
        this.parent = parent;
        this.index = index;
        this.value = value;
    }

    @Override
    public final void onNext(Object t) {
        if (done) {
            return;
        }
        done = true;
        dispose();
        emit();
    }

    @Override
    public final void onError(Throwable t) {
        if (done) {
            // An error that arrives after the first signal is not passed to the parent; it goes to
            // GeneralUtil.reportError instead.
            GeneralUtil.reportError(t);
            return;
        }
        done = true;
        parent.onError(t);
    }

    @Override
    public final void onComplete() {
        if (done) {
            return;
        }
        done = true;
        emit();
    }

    /** Forwards the value once, and only if it is still the parent's latest index. */
    public final void emit() {
        if (fired.compareAndSet(false, true)) {
            DebounceParent dp = parent;
            long idx = index;
            Object v = value;
            // Example: an emitter built with index 3, when the parent is now at 4, drops its
            // value.
            if (idx == dp.currentIndex) {
                dp.downstream.onNext(v);
            }
        }
    }
}
