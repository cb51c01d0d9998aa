/*
 * Static helpers around Android platform calls. Most read one MediaFormat key with a fixed
 * fallback; the rest wrap accessibility timeout, notification delegate, window insets, surface
 * transaction and render node calls. No state is kept, and each method makes a single platform
 * call.
 */
package unnamed;

import android.app.NotificationManager;
import android.graphics.RenderNode;
import android.media.MediaFormat;
import android.view.SurfaceControl;
import android.view.WindowInsets;
import android.view.accessibility.AccessibilityManager;

public abstract class MediaFormatUtils {

    /**
     * A value of -1 marks a missing key here and in the caption service, max input size and PCM
     * encoding getters.
     */
    public static int getSampleRate(MediaFormat format) {
        return format.getInteger("sample-rate", -1);
    }

    /**
     * With 0 as the fallback here and for padding and rotation, a stored zero and a missing key
     * read the same.
     */
    public static int getEncoderDelay(MediaFormat format) {
        return format.getInteger("encoder-delay", 0);
    }

    public static int getEncoderPadding(MediaFormat format) {
        return format.getInteger("encoder-padding", 0);
    }

    public static int getCaptionServiceNumber(MediaFormat format) {
        return format.getInteger("caption-service-number", -1);
    }

    public static float getPixelAspectRatio(MediaFormat format) {
        // A missing ratio reads as 1.0, meaning pixel width equals pixel height.
        return format.getFloat(
                "pixel-width-height-ratio-float",
                1.f);
    }

    public static int getMaxInputSize(MediaFormat format) {
        return format.getInteger("max-input-size", -1);
    }

    public static int getPcmEncoding(MediaFormat format) {
        return format.getInteger("exo-pcm-encoding", -1);
    }

    public static int getRotationDegrees(MediaFormat format) {
        return format.getInteger("rotation-degrees", 0);
    }

    /** Returns the integer stored under {@code key} in the {@code format}, or 0 if it is absent. */
    public static int getIntegerOrDefault(MediaFormat format, String key) {
        return format.getInteger(key, 0);
    }

    public static int getRecommendedTimeout(AccessibilityManager accessibilityManager, int timeout) {
        // Returns the accessibility service's recommended timeout in milliseconds for the caller's
        // base timeout, with the content flags fixed at 3.
        return accessibilityManager.getRecommendedTimeoutMillis(timeout, 3);
    }

    public static long getSubsampleOffsetUs(MediaFormat format) {
        // Long.MAX_VALUE stands for a missing offset, so callers must check for it before adding
        // it to a timestamp, or the sum overflows.
        return format.getLong("subsample-offset-us-long", Long.MAX_VALUE);
    }

    public static void setNotificationDelegateGms(NotificationManager notificationManager) {
       // Lets one fixed package post notifications on this app's behalf; clearNotificationDelegate
       // undoes this by passing null.
       notificationManager.setNotificationDelegate("com.google.android.gms");
    }

    public static void clearNotificationDelegate(NotificationManager notificationManager) {
       notificationManager.setNotificationDelegate(null);
    }

    public static WindowInsets.Builder newWindowInsetsBuilder() {
        return new WindowInsets.Builder();
    }


    public static SurfaceControl.Transaction createSurfaceTransaction() {
        return new SurfaceControl.Transaction();
    }


    public static RenderNode createOverscrollRenderNode() {
        // The fixed name only labels the node for debugging tools.
        return new RenderNode("AndroidEdgeEffectOverscrollEffect");
    }


    public static void setNodePosition(RenderNode node, int width, int height) {
        // Places the node at the origin with the given size, so its right edge equals width and
        // its bottom edge equals height.
        node.setPosition(0, 0, width, height);
    }
}
