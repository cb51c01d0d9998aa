/*
 * Serializes char arrays one element at a time. Encoding writes the first size chars at their own
 * indices. Decoding reads one char per index and appends it to a growable CharBuffer2 after
 * ensuring it has room.
 */
package unnamed

object CharArraySerializer : PrimitiveArraySerializer(serializer = CharSerializer) {
    override fun CharArray.d(): Int {
        return this.size
    }

    override fun f(decoder: StructureDecoder, index: Int, builder: CharBuffer2) {
        val value = decoder.h(descriptor, index)
        ArrayBuilders.ensureDefaultCapacity(builder)
        builder.buffer[builder.position++] = value
    }

    override fun g(data: CharArray): Any {
        val builder = CharBuffer2()
        builder.buffer = data
        // Setting the position to the array length makes later decoded chars append after the
        // wrapped content.
        builder.position = data.size
        builder.ensureCapacity(10)
        return builder
    }

    override fun j(): CharArray {
        return CharArray(0)
    }

    override fun k(encoder: SerializationTag, content: CharArray, size: Int) {
        var index = 0
        while (index < size) {
            val c = content[index]
            encoder.B(descriptor, index, c)
            index++
        }
    }
}
