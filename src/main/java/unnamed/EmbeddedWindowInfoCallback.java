package unnamed;

import androidx.window.extensions.embedding.EmbeddedActivityWindowInfo;

/**
 * Receives updates of the embedded activity window info.
 */
public abstract class EmbeddedWindowInfoCallback {
    /**
     * Called with the new info each time it changes.
     */
    public abstract void onActivityWindowInfoChanged(
            EmbeddedActivityWindowInfo activityWindowInfo);
}
