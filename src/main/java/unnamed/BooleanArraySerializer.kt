/*
 * Serializes a BooleanArray through the PrimitiveArraySerializer base. toBuilder wraps an existing
 * array in a growable builder, readElement decodes the boolean at each index and appends it, and
 * writeContent encodes the first size elements in order. The shared instance is built on
 * BooleanSerializer.instance.
 */
package unnamed

import kotlinx.serialization.KSerializer

class BooleanArraySerializer(eSerializer: KSerializer<Boolean>) :
    PrimitiveArraySerializer<Boolean, BooleanArray, BooleanArrayBuilder>(eSerializer) {

    override fun empty(): BooleanArray = BooleanArray(0)

    override fun toBuilder(o: BooleanArray): BooleanArrayBuilder {
        val builder = BooleanArrayBuilder()
        builder.buffer = o
        // Position starts at the array's length, so decoded elements are appended after the
        // existing ones.
        builder.position = o.size
        builder.ensureCapacity(10)
        return builder
    }

    override fun collectionSize(o: BooleanArray): Int = o.size

    override fun readElement(decoder: StructureDecoder, index: Int, builder: BooleanArrayBuilder) {
        val element = decoder.decodeBooleanElement(descriptor, index)
        builder.checkCapacity()
        builder.buffer[builder.position++] = element
    }

    override fun writeContent(encoder: SerializationTag, value: BooleanArray, size: Int) {
        for (i in 0 until size) encoder.encodeBooleanElement(descriptor, i, value[i])
    }

    companion object {
        val instance = BooleanArraySerializer(BooleanSerializer.instance)
    }
}
