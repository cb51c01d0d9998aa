/*
 * Converts any JsonElement to and from its serialized form by dispatching on its concrete kind.
 * Decoding reads a whole element tree through the JSON view of the decoder. Encoding picks the
 * primitive, object or array serializer from the value's runtime type and hands the value to it.
 */
package unnamed

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

public object JsonElementSerializer : KSerializer<JsonElement> {
    @OptIn(InternalSerializationApi::class)
    override val descriptor: SerialDescriptor = buildSerialDescriptor(
        "kotlinx.serialization.json.JsonElement",
        Qt1.f,
        builder = DescriptorBuilder(22)
    )

    override fun deserialize(decoder: Decoder): JsonElement {
        // A generic Decoder cannot read an arbitrary element tree, so decoding goes through the
        // JSON-specific decoder.
        val input = decoder.asJsonDecoder()
        return input.decodeJsonElement()
    }

    override fun serialize(encoder: Encoder, value: JsonElement) {
        encoder.asJsonEncoder()
        // JsonElement is sealed with these three subtypes, so the when covers every value;
        // JsonNull is a JsonPrimitive and goes through the primitive serializer.
        when (value) {
            is JsonPrimitive -> encoder.encodeSerializableValue(
                JsonPrimitiveSerializer,
                value
            )

            is JsonObject -> encoder.encodeSerializableValue(JsonObjectSerializer, value)
            is JsonArray -> encoder.encodeSerializableValue(JsonArraySerializer, value)
        }
    }
}
