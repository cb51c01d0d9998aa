/*
 * Wraps a delegate iterator in a mode chosen by kind. Kind 0 wraps each Map.Entry from the
 * delegate in a CountedEntry and allows one remove per next. Other kinds pass elements through
 * unchanged and hand removal checks to CollectionChecks.checkRemove. The canRemove flag is the
 * state that next sets and remove reads, so the order of calls matters.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public final class IteratorAdapter implements Iterator {
    public final int kind;
    public boolean canRemove;
    public final Iterator delegate;

    public IteratorAdapter(Iterator delegate, int kind) {
        this.kind = kind;
        // Only kind 1 starts with canRemove true. Kind 0 and all other kinds start with it false,
        // so in kind 0 a remove before the first next throws.
        switch (kind) {
            case 1:
                this.delegate = delegate;
                this.canRemove = true;
                break;
            default:
                this.canRemove = false;
                this.delegate = delegate;
        }
    }

    @Override
    public final boolean hasNext() {
        switch (this.kind) {
            case 0:
                return this.delegate.hasNext();
            default:
                return this.delegate.hasNext();
        }
    }

    @Override
    public final Object next() {
        Object result;
        switch (this.kind) {
            case 0:
                result = new CountedEntry((Map.Entry) this.delegate.next());
                // Marks that the entry just returned may now be removed once.
                this.canRemove = true;
                break;
            default:
                result = this.delegate.next();
                this.canRemove = false;
        }
        return result;
    }

    @Override
    public final void remove() {
        switch (this.kind) {
            case 0:
                // Exactly one remove is allowed per next: the flag is cleared here and set again
                // only by the next call to next.
                if (this.canRemove) {
                    this.delegate.remove();
                    this.canRemove = false;
                    break;
                } else {
                    throw new IllegalStateException("Iterator remove() can only be called once after next()");
                }
            default:
                // Here next always clears canRemove, so after a next the check receives true.
                // Before any next it receives false only for kind 1.
                CollectionChecks.checkRemove(!this.canRemove);
                this.delegate.remove();
        }
    }
}
