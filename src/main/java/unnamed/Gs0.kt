/*
 * Builds a Ktor websocket PING frame that carries the given data bytes.
 */
package unnamed

import io.ktor.websocket.FrameType

class Gs0(data: ByteArray) : Js0(true, FrameType.PING, data, false, false, false)
