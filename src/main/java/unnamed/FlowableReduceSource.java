/*
 * Two Rf1 sources picked by kind. Kind 0 builds an initial state from a Callable, then applies a
 * Combiner repeatedly to produce values for a StateGenerator subscription until it is cancelled; a
 * StateConsumer then receives the final state. Kind 1 pairs the upstream Rf1 with an Iterable
 * through an IteratorObserver driven by the same Combiner. Setup failures are reported to the
 * observer through EmptyDisposable.error instead of subscribing.
 */
package unnamed;

import io.reactivex.internal.disposables.EmptyDisposable;

import java.util.Iterator;
import java.util.concurrent.Callable;

public final class FlowableReduceSource extends Rf1 {
    public final int kind;
    public final Object source;
    public final Object other;
    public final Combiner function;

    public FlowableReduceSource(Rf1 source, Iterable other, Combiner function) {
        // This constructor always sets kind 1; the Callable one always sets kind 0, which fixes
        // how subscribeActual casts source and other.
        this.kind = 1;
        this.source = source;
        this.other = other;
        this.function = function;
    }

    public FlowableReduceSource(Callable source, Combiner function, StateConsumer other) {
        this.kind = 0;
        this.source = source;
        this.function = function;
        this.other = other;
    }

    @Override
    public final void subscribeActual(ai1 observer) {
        switch(this.kind) {
            case 0: {
                Object initialState;
                try {
                    // A failing state factory ends the subscription before onSubscribe with only
                    // the error; the disposer is never called because no state exists.
                    initialState = ((Callable)this.source).call();
                }
                catch(Throwable error) {
                    ErrorUtils.throwIfFatal(error);
                    EmptyDisposable.error(error, observer);
                    return;
                }
                Combiner generator = this.function;
                StateConsumer disposer = (StateConsumer)this.other;
                StateGenerator stateGenerator = new StateGenerator(observer, generator, disposer, initialState);
                // onSubscribe comes before the loop so the observer can request or cancel first;
                // the loop checks cancelled on each pass.
                observer.onSubscribe(stateGenerator);
                // Keep generating until cancelled, then hand the last state to the disposer.
                Object state = stateGenerator.state;
                // If the observer cancelled inside onSubscribe, the loop is skipped and the state
                // goes straight to the disposer.
                if(!stateGenerator.cancelled) {
                    while(!stateGenerator.cancelled) {
                        try {
                            // Each apply gets the previous state plus the StateGenerator as
                            // emitter and returns the next state, so the last value held is what
                            // the disposer receives.
                            state = generator.apply(state, stateGenerator);
                        }
                        catch(Throwable error) {
                            ErrorUtils.throwIfFatal(error);
                            // After a generator error, the state is passed to the disposer and
                            // the error goes downstream.
                            stateGenerator.state = null;
                            stateGenerator.cancelled = true;
                            stateGenerator.downstream.onError(error);
                            try {
                                stateGenerator.disposeState.accept(state);
                            }
                            catch(Throwable disposeError) {
                                ErrorUtils.throwIfFatal(disposeError);
                                ErrorHooks.onError(disposeError);
                            }
                            return;
                        }
                    }
                    // Clearing the stored state before disposing means the StateGenerator no
                    // longer references it once the disposer has it.
                    stateGenerator.state = null;
                    try {
                        stateGenerator.disposeState.accept(state);
                        return;
                    }
                    catch(Throwable error) {
                        ErrorUtils.throwIfFatal(error);
                        // A disposer failure cannot reach the observer, which is already finished
                        // or cancelled, so it goes to ErrorHooks.onError.
                        ErrorHooks.onError(error);
                        return;
                    }
                }
                stateGenerator.state = null;
                try {
                    disposer.accept(state);
                }
                catch(Throwable error) {
                    ErrorUtils.throwIfFatal(error);
                    ErrorHooks.onError(error);
                }
                return;
            }
            default: {
                Iterator iterator;
                boolean hasNext;
                try {
                    // The iterator, the null check and the first hasNext run in one try, so a
                    // throw from any of them is sent to the observer as an error.
                    iterator = ((Iterable)this.other).iterator();
                    MetadataHelpers.requireNonNull(iterator, "The iterator returned by other is null");
                    hasNext = iterator.hasNext();
                }
                catch(Throwable error) {
                    ErrorUtils.throwIfFatal(error);
                    EmptyDisposable.error(error, observer);
                    return;
                }
                // With an empty Iterable the observer completes immediately and the upstream
                // source is never subscribed.
                if(hasNext) {
                    ((Rf1)this.source).subscribe(new IteratorObserver(observer, iterator, this.function, 4));
                }
                else {
                    EmptyDisposable.complete(observer);
                }
            }
        }
    }
}
