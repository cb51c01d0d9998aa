/*
 * Base coroutine that is both a continuation and a scope, whose context is the parent context plus
 * this object. resumeWith turns a failed Result into a CompletionState with handled false and
 * passes the state to j0. n0 sends a CompletionState to onCancelled with its cause and handled
 * flag, and any other state to onSuccess as a plain value. Completion-handler exceptions go to
 * GeneralUtils.handleCoroutineException together with this context.
 */
package unnamed;

import kotlin.Result;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CompletionHandlerException;

public abstract class CancellableCoroutine extends kotlinx.coroutines.c implements Continuation2, CoroutineScope {

    public final CoroutineContext context;

    public CancellableCoroutine(final CoroutineContext parentContext, final boolean initParentJob) {

        super(initParentJob);

        // attach to the job element of the parent context
        f0((JobElement) parentContext.get(CoroutineKeys.Job));

        // getContext and getCoroutineContext both return this merged context.
        context = parentContext.plus(this); // merge parent context with current context
    }

    @Override
    public final String T() {

        // Builds the text from the runtime subclass name, so a subclass named Loader gives "Loader
        // was cancelled".
        return getClass().getSimpleName().concat(" was cancelled");
    }

    @Override
    public final void e0(final CompletionHandlerException exception) {

        GeneralUtils.handleCoroutineException(context, exception);
    }

    @Override
    public final CoroutineContext getContext() {

        return context;
    }

    @Override
    public final CoroutineContext getCoroutineContext() {

        return context;
    }

    @Override
    public final void n0(final Object state) {

        if (state instanceof CompletionState) {

            final CompletionState closed = (CompletionState) state;

            final Throwable cause = closed.cause;

            // The flag is read through the atomic field updater: 1 means handled, and any other
            // value gives false.
            final boolean handled = CompletionState.handledUpdater.get(closed) == 1;

            this.onCancelled(handled, cause);

        } else {

            this.onSuccess(state);
        }
    }

    @Override
    public final void resumeWith(final Object result) {

        final Throwable e = Result.a(result);

        // A non-null throwable is wrapped with handled false; a successful result is used as the
        // state unchanged.
        final Object closed = e != null ? new CompletionState(false, e) : result;

        final Object waited = this.j0(closed);

        // O is skipped only when j0 returns the completingWaitingChildren marker; any other
        // returned state is passed on to it.
        if (GeneralUtils.completingWaitingChildren != waited) {

            O(waited);
        }
    }

    /**
     * The default hooks do nothing; a subclass overrides only the outcome it needs.
     */
    public void onCancelled(final boolean handled,
            @SuppressWarnings("unused") final Throwable cause) {
    }

    public void onSuccess(@SuppressWarnings("unused") final Object state) {
    }
}
