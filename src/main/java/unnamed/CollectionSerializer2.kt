package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder

/**
 * Base class that contains common implementation for all collection serializers.
 */
abstract class CollectionSerializer2<Element : Any?, Collection : Any?, Builder> : KSerializer<Collection> {
    open override fun deserialize(decoder: Decoder): Collection {
        return decodeCollection(decoder)
    }

    /**
     * Decodes elements into a fresh builder and converts it into the collection only after the
     * structure ends.
     */
    fun decodeCollection(decoder: Decoder): Collection {
        val builder = createBuilder()
        // Indices are offset by the builder's starting size, so elements land after anything it
        // already holds.
        val startIndex = builderSize(builder)
        val compositeDecoder = decoder.beginStructure(descriptor)

        while (true) {
            val index = compositeDecoder.decodeElementIndex(descriptor)

            // -1 is CompositeDecoder.DECODE_DONE; an empty collection breaks here on the first
            // pass.
            if (index == -1)
                break

            readElement(compositeDecoder, startIndex + index, builder)
        }

        // endStructure must follow the last element, including when no elements were read.
        compositeDecoder.endStructure(descriptor)

        return build(builder)
    }

    /**
     * Reads an element and puts it into the [builder]
     */
    abstract fun readElement(
        compositeDecoder: CompositeDecoder,
        index: Int,
        builder: Builder,
    )

    /**
     * Allocates and returns collection builder
     */
    abstract fun createBuilder(): Builder

    /**
     * Returns the current size of the [builder]
     */
    abstract fun builderSize(builder: Builder): Int

    abstract fun builderIterator(builder: Builder): Iterator<Any>

    /**
     * Converts this collection into its builder
     */
    abstract fun Collection.toBuilder(): Builder

    abstract fun elementCount(builder: Builder): Int

    /**
     * Converts this builder into the result of the collection processing.
     */
    abstract fun build(builder: Builder): Collection
}
