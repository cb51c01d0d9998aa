/*
 * Adapts platform predictive-back callbacks to a BackGestureHandler and wraps each BackEvent in a
 * new BackEventData. Start, progress and cancel reach the handler only while state.currentCallback
 * is non-null.
 */
package unnamed;

import android.window.BackEvent;
import android.window.OnBackAnimationCallback;

public final class BackCallbackAdapter implements OnBackAnimationCallback {
    public final BackGestureState state;

    public final BackGestureHandler callback;

    public BackCallbackAdapter(BackGestureState state, BackGestureHandler callback) {
        this.state = state;
        this.callback = callback;
    }

    public final void onBackCancelled() {
        if (this.state.currentCallback != null) {
            this.callback.onCancelled();
        }
    }

    /**
     * This callback skips the currentCallback check, so the handler always hears an invocation.
     */
    public final void onBackInvoked() {
        this.callback.onInvoked();
    }

    public final void onBackProgressed(BackEvent backEvent) {
        if (this.state.currentCallback != null) {
            this.callback.onProgressed(new BackEventData(backEvent));
        }
    }

    public final void onBackStarted(BackEvent backEvent) {
        if (this.state.currentCallback != null) {
            this.callback.onStarted(new BackEventData(backEvent));
        }
    }
}
