/*
 * Fans out video frame metadata and camera motion callbacks to up to two listeners of each kind.
 * The direct pair is set by messages 7 and 8. The pending pair is read from a
 * SphericalGLSurfaceView passed with message 10000. Each callback calls the pending listener
 * before the direct one and skips any that are null. Both pairs live in plain fields shared by
 * handleMessage and the callbacks.
 */
package unnamed;

import android.media.MediaFormat;

import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView;

public final class CameraMotionForwarder implements FrameMetadataListener, MotionListener, MessageTarget {
    public FrameMetadataListener frameListener;
    public MotionListener cameraMotionListener;
    public FrameMetadataListener pendingFrameListener;
    public MotionListener pendingCameraMotionListener;

    public CameraMotionForwarder() {
    }

    @Override  // unnamed.MessageTarget
    public final void handleMessage(int messageType, Object message) {
        // Type 7 falls through to the assignment at the end and replaces the frame listener. Type
        // 8 replaces the camera motion listener. Any type other than 7, 8 or 10000 returns without
        // changing state.
        if(messageType != 7) {
            if(messageType != 8) {
                if(messageType == 10000) {
                    SphericalGLSurfaceView surfaceView = (SphericalGLSurfaceView)message;
                    // A null view clears both pending listeners, so later frames and motion reach
                    // only the direct listeners.
                    if(surfaceView == null) {
                        this.pendingFrameListener = null;
                        this.pendingCameraMotionListener = null;
                    }
                    else {
                        this.pendingFrameListener = surfaceView.getVideoFrameMetadataListener();
                        this.pendingCameraMotionListener = surfaceView.getCameraMotionListener();
                    }
                }
            }
            else {
                this.cameraMotionListener = (MotionListener)message;
            }
            return;
        }
        this.frameListener = (FrameMetadataListener)message;
    }

    @Override  // unnamed.MotionListener
    public final void onCameraMotion(long timeUs, float[] rotation) {
        // Each field is copied to a local once, so the null check and the call use the same
        // reference even if handleMessage swaps the field in between.
        MotionListener pending = this.pendingCameraMotionListener;
        if(pending != null) {
            pending.onCameraMotion(timeUs, rotation);
        }
        MotionListener listener = this.cameraMotionListener;
        if(listener != null) {
            listener.onCameraMotion(timeUs, rotation);
        }
    }

    @Override  // unnamed.MotionListener
    public final void onCameraMotionReset() {
        MotionListener pending = this.pendingCameraMotionListener;
        if(pending != null) {
            pending.onCameraMotionReset();
        }
        MotionListener listener = this.cameraMotionListener;
        if(listener != null) {
            listener.onCameraMotionReset();
        }
    }

    @Override  // unnamed.FrameMetadataListener
    public final void onFrame(long presentationTimeUs, long releaseTimeNs, androidx.media3.common.b format, MediaFormat outputMediaFormat) {
        // Same order as the motion callbacks: the pending listener gets the frame before the
        // direct frame listener.
        FrameMetadataListener pending = this.pendingFrameListener;
        if(pending != null) {
            pending.onFrame(presentationTimeUs, releaseTimeNs, format, outputMediaFormat);
        }
        FrameMetadataListener listener = this.frameListener;
        if(listener != null) {
            listener.onFrame(presentationTimeUs, releaseTimeNs, format, outputMediaFormat);
        }
    }
}
