package unnamed;

import android.graphics.Bitmap;

/**
 * A callback for loaded {@link android.graphics.Bitmap}s.
 */
public interface BitmapTarget {

    /**
     * Callback when an image has been loaded.
     */
    void onResourceReady(ImageResource resource, Bitmap bitmap);

    /**
     * Paired with onResourceReady on the same target.
     */
    void onCleared();
}
