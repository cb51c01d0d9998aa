/*
 * Bundles a camera state, which starts null and can be reassigned, with three final collaborators
 * fixed at construction.
 */
package unnamed;

import androidx.camera.core.impl.CameraInternal;

public final class CameraStateHolder {
    /**
     * This stays null until a caller assigns it, so readers must handle null.
     */
    public CameraInternal.State state = null;
    public final androidx.camera.core.impl.utils.executor.b executor;
    public final androidx.camera.camera2.internal.f cameraControl;
    public final androidx.camera.camera2.internal.e stateCallback;

    public CameraStateHolder(androidx.camera.core.impl.utils.executor.b executor, androidx.camera.camera2.internal.f cameraControl, androidx.camera.camera2.internal.e stateCallback) {
        this.executor = executor;
        this.cameraControl = cameraControl;
        this.stateCallback = stateCallback;
    }
}
