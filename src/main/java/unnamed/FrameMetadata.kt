package unnamed

/** Size and rotation of a camera frame. */
class FrameMetadata(var width: Int = 0, var height: Int = 0, var rotation: Int = 0)
