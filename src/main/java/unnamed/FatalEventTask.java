/*
 * Callable that records a fatal event. It packs fatal=1 and the given timestamp into a Bundle,
 * passes the Bundle to the k.y member of the crashlytics object, and returns null.
 */
package unnamed;

import android.os.Bundle;

import java.util.concurrent.Callable;

public final class FatalEventTask implements Callable {

    public final com.google.firebase.crashlytics.internal.common.a crashlytics;

    /**
     * Passed unchanged into the Bundle under the key "timestamp".
     */
    public final long timestamp;

    public FatalEventTask(com.google.firebase.crashlytics.internal.common.a crashlytics, long timestamp) {
        this.crashlytics = crashlytics;
        this.timestamp = timestamp;
    }

    @Override
    public final Object call() {
        Bundle bundle = new Bundle();
        bundle.putInt("fatal", 1);
        bundle.putLong("timestamp", this.timestamp);
        this.crashlytics.k.y(bundle);
        return null;
    }
}
