/*
 * Serializes an UnsignedByteArray as a sequence of byte elements by filling in the
 * PrimitiveArrayCodec hooks for size, builder conversion, per-element reading and per-element
 * writing. Decoding appends one byte at a time to an UnsignedByteArrayBuilder; encoding writes
 * each stored byte through an inline element encoder.
 */
package unnamed

import kotlinx.serialization.encoding.Encoder

public object ByteArraySerializer : PrimitiveArrayCodec(UnsignedByteSerializer) {

    override fun collectionSize(array: Any?): Int = (array as UnsignedByteArray).storage.size

    override fun toBuilder(array: Any?): Any {
        val storage = (array as UnsignedByteArray).storage
        val builder = UnsignedByteArrayBuilder()
        // The builder adopts the existing storage and appends after its last element.
        builder.buffer = storage
        builder.position = storage.size
        builder.ensureCapacity(10)
        return builder
    }

    override fun empty(): Any = UnsignedByteArray(ByteArray(0))

    override fun readElement(decoder: ElementDecoder, index: Int, builder: Any?) {
        val arrayBuilder = builder as UnsignedByteArrayBuilder
        val value = decoder.decodeInlineElement(descriptor, index).decodeByte()
        // Capacity is checked before the write that advances position by one.
        ArrayBuilderSupport.ensureDefaultCapacity(arrayBuilder)
        arrayBuilder.buffer[arrayBuilder.position++] = value
    }

    override fun encodeContent(encoder: ElementEncoder, content: Any?, size: Int) {
        val storage = (content as UnsignedByteArray).storage
        // Writes indices 0 until size, so size must not exceed storage.size.
        for (i in 0 until size) {
            val elementEncoder: Encoder = encoder.encodeInlineElement(descriptor, i)
            elementEncoder.encodeByte(storage[i])
        }
    }
}
