/*
 * Serializes a JsonObject as a map of string keys to JSON elements. Both directions first pass the
 * decoder or encoder through JsonCodecs, then delegate to a map serializer built over
 * JsonElementValueSerializer. Decoding wraps the resulting map in a new JsonObject.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonObject

object JsonObjectSerializer : KSerializer<JsonObject> {
    override val descriptor: SerialDescriptor = JsonObjectDescriptor.instance

    override fun deserialize(decoder: Decoder): JsonObject {
        JsonCodecs.requireJsonDecoder(decoder)
        SerializerBuilders.stringSerializer(StringCompanion.instance)

        return JsonObject(SerializerBuilders.mapSerializer(JsonElementValueSerializer.instance).deserialize(decoder))
    }

    override fun serialize(encoder: Encoder, value: JsonObject) {
        JsonCodecs.requireJsonEncoder(encoder)
        SerializerBuilders.stringSerializer(StringCompanion.instance)

        // JsonObject is itself a Map<String, JsonElement>, so it goes straight to the map
        // serializer.
        SerializerBuilders.mapSerializer(JsonElementValueSerializer.instance).serialize(encoder, value)
    }
}
