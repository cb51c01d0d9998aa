/*
 * Camera2Info subclass that returns the sets of camera ids the platform CameraManager can run at
 * the same time, using the inherited manager field.
 */
package unnamed;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;

import androidx.camera.camera2.internal.compat.CameraAccessExceptionCompat;

import java.util.Set;

public final class ConcurrentCameraInfo extends Camera2Info {
    public ConcurrentCameraInfo(Context context, CameraSettings cameraParameters) {
        super(context, cameraParameters);
    }

    @Override
    public final Set getConcurrentCameraIds() throws CameraAccessExceptionCompat {
        try {
            // The cast requires manager to hold a CameraManager; any other type throws
            // ClassCastException.
            return ((CameraManager) manager).getConcurrentCameraIds();
        } catch (CameraAccessException e) {
            // Rethrows the platform exception in the compat type, the only checked exception this
            // method declares.
            throw new CameraAccessExceptionCompat(e);
        }
    }
}
