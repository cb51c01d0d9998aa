/*
 * Holds one CameraCaptureFailure reason in a final field, fixed at construction.
 */
package unnamed;

import androidx.camera.core.impl.CameraCaptureFailure;

public class CaptureFailure2 {

    public final CameraCaptureFailure.Reason reason;

    public CaptureFailure2(CameraCaptureFailure.Reason reason) {
        this.reason = reason;
    }
}
