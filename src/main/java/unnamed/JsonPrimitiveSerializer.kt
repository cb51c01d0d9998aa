/*
 * Reads and writes kotlinx.serialization JsonPrimitive values through JSON-specific decoders and
 * encoders. Decoding takes one whole JsonElement and fails with a decoding error naming the
 * element's class unless it is a primitive. Encoding sends JsonNull and every other primitive to
 * separate serializers.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

object JsonPrimitiveSerializer : KSerializer<JsonPrimitive> {
    override val descriptor: SerialDescriptor =
        PrimitiveBuiltinSerializers.buildSerialDescriptor(
            "kotlinx.serialization.json.JsonPrimitive",
            PrimitiveKinds.jsonPrimitive,
            arrayOf<SerialDescriptor>()
        ) { }

    override fun deserialize(decoder: Decoder): JsonPrimitive {
        // The element may be of any JSON kind here; objects and arrays reach this point and are
        // rejected just below.
        val inputJson: JsonElement = JsonCodecs.asJsonDecoder(decoder).i()
        if (inputJson is JsonPrimitive) {
            return inputJson
        }
        val stringBuilder = StringBuilder("Unexpected JSON element, expected JsonPrimitive, had ")
        val message = ClassNames.appendClassName(Reflection.factory, inputJson.javaClass, stringBuilder)
        throw JsonExceptions.decodingError(-1, inputJson.toString(), message)
    }

    override fun serialize(encoder: Encoder, value: JsonPrimitive) {
        JsonCodecs.requireJsonEncoder(encoder)
        if (value is JsonNull) {
            encoder.m(JsonNullSerializer, JsonNull)
        } else {
            // Every primitive that is not JsonNull is cast to JsonLiteral, so any other
            // JsonPrimitive subtype throws ClassCastException here.
            encoder.m(JsonLiteralSerializer, value as JsonLiteral)
        }
    }
}
