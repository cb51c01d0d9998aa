/*
 * Encodes a LongArray as consecutive long elements and decodes it into a growable LongList
 * builder. Missing capacity is added before each append.
 */
package unnamed

object LongArraySerializer : PrimitiveArraySerializer<Long, LongArray, LongList>(LongSerializer.INSTANCE) {
    override fun LongArray.getSize(): Int = size

    override fun readElement(decoder: StructureDecoder, index: Int, builder: LongList) {
        val value = decoder.decodeLongElement(descriptor, index)
        ArrayBuilder.ensureDefaultCapacity(builder)
        // The post-increment appends at the current position, so elements land in index order.
        builder.buffer[builder.position++] = value
    }

    /**
     * Reuses the array as the buffer, with position at its end, so decoded elements are appended
     * after the existing ones.
     */
    override fun LongArray.toBuilder(): LongList = LongList().apply {
        buffer = this@toBuilder
        position = this@toBuilder.size
        ensureCapacity(10)
    }

    override fun empty(): LongArray = LongArray(0)

    override fun writeContent(
        encoder: SerializationTag,
        content: LongArray,
        size: Int
    ) {
        // Only the first size elements are written, even if content is longer.
        for (i in 0..<size) encoder.encodeLongElement(descriptor, i, content[i])
    }
}
