/*
 * Describes how a future ended, as a cancelled flag plus an optional CancellationException cause.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class FutureResult {
    public static FutureResult success;

    public static FutureResult cancelled;

    public final boolean wasCancelled;

    public final CancellationException cause;

    static {
        // With useNullSingletons set, success and cancelled are null, so readers must handle null.
        if (FutureSettings.useNullSingletons) {
            success = null;
            cancelled = null;
        } else {
            success = new FutureResult(false, null);
            cancelled = new FutureResult(true, null);
        }
    }

    public FutureResult(boolean wasCancelled, CancellationException cause) {
        this.wasCancelled = wasCancelled;
        this.cause = cause;
    }
}
