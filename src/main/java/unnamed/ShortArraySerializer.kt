/*
 * A kotlinx.serialization serializer for UnsignedShortArray that reads and writes each element as
 * an inline element carrying a Short. Decoding appends into a ShortArrayBuilder, whose position
 * marks the next free slot in storage. toBuilder starts from an existing array's storage with
 * position at its end. The shared instance uses UShortSerializer for elements.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Encoder

public class ShortArraySerializer(
    serializer: KSerializer<UShort>
) : PrimitiveArraySerializer<UShort, UnsignedShortArray, ShortArrayBuilder>(serializer) {
    override fun empty() = UnsignedShortArray(ShortArray(0))
    override fun UnsignedShortArray.getSize() = storage.size

    override fun UnsignedShortArray.toBuilder(): ShortArrayBuilder {
        val builder = ShortArrayBuilder()
        builder.storage = storage
        builder.position = storage.size
        builder.ensureCapacity(10)
        return builder
    }

    override fun readElement(decoder: StructureDecoder, index: Int, builder: ShortArrayBuilder) {
        val value = decoder.decodeInlineElement(descriptor, index).decodeShort()
        ArrayBuilders.ensureDefaultCapacity(builder)
        // ensureDefaultCapacity runs before the write, and position is advanced only after the
        // slot is filled.
        builder.storage!![builder.position++] = value
    }

    override fun StructureTransitions.writeContent(content: UnsignedShortArray, size: Int) {
        // Only the first size elements of storage are encoded, each at its own index.
        repeat(size) { index ->
            val encoder: Encoder = encodeInlineElement(descriptor, index)
            encoder.encodeShort(content.storage[index])
        }
    }

    companion object {
        @JvmField
        val instance = ShortArraySerializer(UShortSerializer)
    }
}
