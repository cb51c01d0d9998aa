/*
 * Writes a UByte as an inline element holding a signed Byte with the same eight bits, and reads it
 * back the same way. Example: 200u encodes as -56, and -56 decodes to 200u.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * A serializer for the [UByte] type.
 *
 * @see kotlin.UByte
 */
internal object UByteSerializer : KSerializer<UByte> {
    override val descriptor: SerialDescriptor =
        createPrimitiveDescriptor("kotlin.UByte", Byte.serializer())

    override fun serialize(encoder: Encoder, value: UByte) {
        encoder.encodeInline(descriptor).encodeByte(value.toByte())
    }

    override fun deserialize(decoder: Decoder): UByte =
        decoder.decodeInline(descriptor).decodeByte().toUByte()
}
