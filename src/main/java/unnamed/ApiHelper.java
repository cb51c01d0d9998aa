/*
 * Static pass-through helpers for single platform calls: making a bitmap with a chosen color
 * space, creating or copying an audio focus request builder, abandoning that focus, and setting a
 * view's focusability, autofill importance or a configuration's color mode.
 */
package unnamed;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.ColorSpace;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.view.View;

public abstract class ApiHelper {

    public static Bitmap createBitmap(final int width, final int height,
            final Bitmap.Config c, final ColorSpace cs) {

        // Passes null display metrics and true for hasAlpha, so only size, config and color space
        // come from the caller.
        return Bitmap.createBitmap(null, width, height, c, true, cs);
    }

    public static AudioFocusRequest.Builder createFocusRequestBuilder(final int focusGain) {

        return new AudioFocusRequest.Builder(focusGain);
    }

    public static AudioFocusRequest.Builder copyFocusRequestBuilder(AudioFocusRequest request) {
        // The new builder starts from every setting of the given request.
        return new AudioFocusRequest.Builder(request);
    }

    public static void setFocusable(int flags, View view) {
        view.setFocusable(flags);
    }

    public static void setColorMode(Configuration cfg, int colorMode) {
        // Mutates the caller's Configuration in place; no copy is made.
        cfg.colorMode = colorMode;
    }

    public static void abandonFocus(final AudioManager audioManager, final AudioFocusRequest request) {

        audioManager.abandonAudioFocusRequest(request);
    }

    public static void setImportantForAutofill(androidx.compose.ui.platform.b composeView) {
        // Always passes the YES constant, whatever the view's current setting.
        composeView.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_YES);
    }
}
