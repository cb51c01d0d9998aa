/*
 * Presents a JSON object to a map decoder as alternating keys and values. decodeElementIndex
 * counts positions up from zero, elementName maps a position to its key, and currentElement yields
 * the key itself on even positions and the entry's value on odd ones.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

class JsonMapReader(json: JsonFormat, private val jsonObject: JsonObject) : JsonElementReader(json, jsonObject) {
    private val keys = jsonObject.keys.toList()
    /**
     * Each entry takes two positions, so keys a and b give positions 0 to 3: a, a's value, b, b's
     * value.
     */
    private val size: Int = keys.size * 2
    private var position = -1

    override fun currentElement(tag: String): JsonElement {
        return if (position % 2 == 0) JsonPrimitives.of(tag) else jsonObject.getValue(tag)
    }

    override fun elementName(descriptor: SerialDescriptor, index: Int): String {
        return keys[index / 2]
    }

    override fun currentObject(): JsonObject = jsonObject

    override fun endStructure(descriptor: SerialDescriptor) {
        // do nothing
    }

    override fun decodeElementIndex(descriptor: SerialDescriptor): Int {
        while (position < size - 1) {
            position++
            return position
        }
        return CompositeDecoder.DECODE_DONE
    }
}
