/*
 * Decodes a single JSON primitive. It pushes the tag "primitive" at construction, so the only
 * element lookup resolves to the wrapped value.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor

class PrimitiveJsonDecoder(json: JsonFormat, val value: kotlinx.serialization.json.b, tagName: String?):TreeJsonDecoderBase(json, tagName) {

    init {
        tagStack.add("primitive")
    }

    override fun elementForTag(tag: String) : kotlinx.serialization.json.b {
        // === compares references; it matches the literal pushed in init because identical string
        // literals are interned.
        require(tag === "primitive") { "This input can only handle primitives with 'primitive' tag" }
        return value
    }

    override fun rootValue(): kotlinx.serialization.json.b = value

    /**
     * Always returns 0, so the decoder sees exactly one element.
     */
    override fun decodeElementIndex(descriptor: SerialDescriptor): Int = 0
}
