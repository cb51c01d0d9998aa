package unnamed

import androidx.camera.core.ImageProxy

/** A CameraX frame; [wrapped] is the proxy that holds the camera's Image. */
class CameraImageProxy(val wrapped: ImageProxy) : ImageProxy by wrapped
