/*
 * Reduces an Rf1 source to a single result in one of three modes chosen by kind. Kinds 0 and 1
 * test items with a Condition through PredicateObserver. Any other kind collects items into a
 * Collection from a Callable supplier. create gives the same operation as an Rf1, built from
 * PredicateObservable or CollectingObservable.
 */
package unnamed;

import io.reactivex.internal.disposables.EmptyDisposable;

import java.util.Collection;
import java.util.concurrent.Callable;

public final class ObservableBuffer extends SingleBase implements ObservableFusible {
    public final int kind;
    public final Rf1 source;
    public final Object argument;

    public ObservableBuffer(Rf1 source, Object argument, int kind) {
        this.kind = kind;
        this.source = source;
        this.argument = argument;
    }

    public ObservableBuffer(Rf1 source, int capacity) {
        // The capacity constructor always uses the collecting mode, with a CapacityListSupplier as
        // the collection factory.
        this.kind = 2;
        this.source = source;
        this.argument = new CapacityListSupplier(capacity);
    }

    @Override
    public final Rf1 create() {
        switch(this.kind) {
            case 0: {
                // Kinds 0 and 1 use the same classes; the trailing 0 or 1 passes the mode through
                // unchanged.
                return new PredicateObservable(this.source, ((Condition)this.argument), 0);
            }
            case 1: {
                return new PredicateObservable(this.source, ((Condition)this.argument), 1);
            }
            default: {
                // Collecting is built with mode 1 and the same supplier, so the result matches
                // subscribeActual's default branch.
                return new CollectingObservable(this.source, ((Callable)this.argument), 1);
            }
        }
    }

    @Override
    public final void subscribeActual(SingleObserver2 singleObserver2) {
        switch(this.kind) {
            case 0: {
                this.source.subscribe(new PredicateObserver(singleObserver2, ((Condition)this.argument), 0));
                return;
            }
            case 1: {
                this.source.subscribe(new PredicateObserver(singleObserver2, ((Condition)this.argument), 1));
                return;
            }
            default: {
                Collection collection;
                try {
                    // A new collection is requested for each subscription, so separate subscribers
                    // never share one.
                    Object supplied = ((Callable)this.argument).call();
                    MetadataHelpers.requireNonNull(supplied, "The collectionSupplier returned a null collection. Null values are generally not allowed in 2.x operators and sources.");
                    collection = (Collection)supplied;
                }
                catch(Throwable error) {
                    // A supplier throw or a failed null check reaches the observer through
                    // EmptyDisposable.error, and the source is not subscribed.
                    ErrorUtils.throwIfFatal(error);
                    EmptyDisposable.error(error, singleObserver2);
                    return;
                }
                this.source.subscribe(new CollectingObserver(singleObserver2, collection));
            }
        }
    }
}
