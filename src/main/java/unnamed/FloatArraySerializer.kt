/*
 * Converts FloatArray to and from a growable FloatArrayBuilder. toBuilder seeds the builder with
 * an existing array as already filled, readElement appends each decoded float after
 * ensureCapacity, and writeContent encodes the first size elements in index order.
 */
package unnamed

internal object FloatArraySerializer : PrimitiveArraySerializer<Float, FloatArray, FloatArrayBuilder>(FloatSerializer) {
    override fun collectionSize(collection: FloatArray): Int = collection.size

    override fun toBuilder(collection: FloatArray): FloatArrayBuilder {
        val builder = FloatArrayBuilder()
        builder.buffer = collection
        // Marks every existing element as filled, so later decoded values are appended after them
        // rather than overwriting them.
        builder.position = collection.size
        builder.ensureCapacity(10)
        return builder
    }

    override fun empty(): FloatArray = FloatArray(0)

    override fun readElement(decoder: StructureDecoder, index: Int, builder: FloatArrayBuilder) {
        val value = decoder.decodeFloatElement(descriptor, index)
        builder.ensureCapacity()
        builder.buffer[builder.position++] = value
    }

    override fun writeContent(encoder: SerializationTag, content: FloatArray, size: Int) {
        for (index in 0 until size) {
            encoder.encodeFloatElement(descriptor, index, content[index])
        }
    }
}
