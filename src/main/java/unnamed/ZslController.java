/*
 * Sets up zero-shutter-lag capture state for one camera. At construction it checks the camera's
 * capabilities for reprocessing support, checks whether a device quirk disables the feature, and
 * creates a buffer pool. All flags start false, and the session, capture, selector and image
 * writer fields stay null for later setup.
 */
package unnamed;

import android.hardware.camera2.CameraCharacteristics;
import android.media.ImageWriter;

import androidx.camera.camera2.internal.compat.quirk.ZslDisablerQuirk;

public final class ZslController {
    public final TimerScheduler bufferPool;
    public final CameraCharacteristicsGetter characteristics;
    public boolean isPaused;
    public boolean isStarted;
    public ImageWriter imageWriter;
    public SessionSetup sessionConfig;
    public CameraSelectorState cameraSelector;
    public boolean isZslDisabled;
    public CaptureSetup captureConfig;
    public boolean supportsReprocessing;

    public ZslController(CameraCharacteristicsGetter cameraCharacteristicsGetter) {
        boolean z;
        boolean z2 = false;
        this.isStarted = false;
        this.isPaused = false;
        this.supportsReprocessing = false;
        this.isZslDisabled = false;
        this.characteristics = cameraCharacteristicsGetter;
        // A camera that reports no capability array counts as having none, so reprocessing support
        // stays false.
        int[] capabilities = (int[]) cameraCharacteristicsGetter.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES);
        int length = capabilities != null ? capabilities.length : 0;
        int i = 0;
        while (true) {
            if (i < length) {
                // 4: private reprocessing capability
                if (capabilities[i] == 4) {
                    z = true;
                    break;
                } else {
                    i++;
                }
            } else {
                z = false;
                break;
            }
        }
        this.supportsReprocessing = z;
        // The quirk's presence in the registry alone disables the feature, independent of the
        // reprocessing result.
        if (QuirksRegistry.QUIRKS.get(ZslDisablerQuirk.class) != null) {
            z2 = true;
        }
        this.isZslDisabled = z2;
        this.bufferPool = new TimerScheduler(new IndexedAction(24));
    }
}
