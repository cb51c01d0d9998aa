/*
 * Serializes a single Char as a primitive CHAR value. Each direction passes straight to the
 * encoder's or decoder's own char method, with no conversion or validation.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object CharSerializer : KSerializer<Char> {
  override val descriptor: SerialDescriptor =
    PrimitiveDescriptor("kotlin.Char", PrimitiveType.CHAR)
  override fun deserialize(decoder: Decoder): Char = decoder.decodeChar()
  override fun serialize(encoder: Encoder, value: Char) = encoder.encodeChar(value)
}
