/*
 * Serializes UInt as an inline value over the Int primitive. toInt and toUInt reinterpret the same
 * 32 bits, so values above Int.MAX_VALUE are written as negative ints and read back unchanged;
 * e.g. 4294967295u is written as -1.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object UIntSerializer : KSerializer<UInt> {
    override val descriptor: SerialDescriptor = InlineDescriptorFactory.create("kotlin.UInt", IntPrimitiveSerializer)

    override fun serialize(
        encoder: Encoder,
        value: UInt,
    ) = encoder.encodeInline(descriptor).encodeInt(value.toInt())

    override fun deserialize(decoder: Decoder): UInt = decoder.decodeInline(descriptor).decodeInt().toUInt()
}
