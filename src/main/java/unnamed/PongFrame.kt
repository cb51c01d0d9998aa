package unnamed

import io.ktor.websocket.FrameType

/**
 * Represents pong frame.
 */
class PongFrame(data: ByteArray, disposableHandle: ReleaseHandle) : BaseFrame(
    fin = true,
    frameType = FrameType.PONG,
    data = data,
    false,
    false,
    false
)
