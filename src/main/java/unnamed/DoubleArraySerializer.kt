/*
 * Serializes DoubleArray through the PrimitiveArraySerializer base, decoding into a growable
 * PrimitiveDoubleBuffer and encoding through writeContent.
 */
package unnamed

object DoubleArraySerializer :
    PrimitiveArraySerializer(
        DoublePrimitiveSerializer.INSTANCE
    ) {
    override fun collectionSize(from: Any): Int = (from as DoubleArray).size
    override fun readElement(
        decoder: StructureDecoder,
        index: Int,
        to: Any,
    ) {
        val to = to as PrimitiveDoubleBuffer
        val value = decoder.decodeDoubleElement(arrayDescriptor, index)
        PrimitiveBuffer.ensureRoom(to)
        // ensureRoom runs first so the slot at position exists; position then moves past the new
        // value.
        to.buffer[to.position++] = value
    }

    override fun toBuilder(from: Any): Any {
        val from = from as DoubleArray
        return PrimitiveDoubleBuffer().apply {
            buffer = from
            // Position starts at the array size so decoded values append after the existing ones,
            // e.g. a 3-element array continues at index 3.
            position = from.size
            ensureCapacity(10)
        }
    }

    override fun empty(): Any = DoubleArray(0)
    override fun writeContent(
        encoder: SerializationTag,
        from: Any,
        size: Int,
    ) {
        val from = from as DoubleArray
        // Only the first size elements are written, each at its own index.
        repeat(size) { i -> encoder.encodeDoubleElement(arrayDescriptor, i, from[i]) }
    }
}
