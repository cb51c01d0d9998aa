/*
 * Runnable that replays one deferred call with a stored time. Kinds 0 and 1 pass a String to
 * ActivityLifecycleTracker, and kind 2 passes an audio event dispatcher.
 */
package unnamed;

import com.facebook.appevents.internal.ActivityLifecycleTracker;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;

public final class DeferredEventTask implements Runnable {
    public final int kind;
    public final Object target;
    public final long time;

    /**
     * Always sets kind 2, so run takes the default branch.
     */
    public DeferredEventTask(AudioRendererEventListener.EventDispatcher eventDispatcher, long time) {
        this.kind = 2;
        this.target = eventDispatcher;
        this.time = time;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        Object target = this.target;
        long time = this.time;
        switch (kind) {
            case 0:
                ActivityLifecycleTracker.e(time, (String) target);
                break;
            case 1:
                ActivityLifecycleTracker.b(time, (String) target);
                break;
            // Reached by kind 2 and by every kind other than 0 and 1.
            default:
                AudioRendererEventListener.EventDispatcher.a((AudioRendererEventListener.EventDispatcher) target, time);
                break;
        }
    }

    /**
     * Kind comes last here. Only 0 or 1 fit a String target, because any other value reaches the
     * default cast.
     */
    public DeferredEventTask(long time, String str, int kind) {
        this.kind = kind;
        this.time = time;
        this.target = str;
    }
}
