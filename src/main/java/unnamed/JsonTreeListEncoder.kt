/*
 * Walks a JSON array by position: each index serves as its own string tag, which elementAt parses
 * back to an int to fetch the entry.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement

class JsonTreeListEncoder(json: JsonCodec, private val value: JsonArray) : TreeElementDecoder(json, null) {
    private val count = value.a.size
    private var index = -1

    override fun elementAt(tag: String): JsonElement = value.a[tag.toInt()]

    override fun indexToName(descriptor: SerialDescriptor, index: Int): String = index.toString()

    override fun currentElement(): JsonElement = value

    /**
     * Starting from -1, a count of 3 yields 0, 1, 2 and then -1 on every later call.
     */
    override fun nextIndex(descriptor: SerialDescriptor): Int {
        if (index < count - 1) {
            index++
            return index
        }
        return -1
    }
}
