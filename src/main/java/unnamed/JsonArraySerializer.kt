/*
 * Serializes a JsonArray as a list of JSON elements, handing each element to JsonElementSerializer
 * and describing itself with JsonArrayDescriptor.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray

internal object JsonArraySerializer : KSerializer<JsonArray> {
    override val descriptor: SerialDescriptor = JsonArrayDescriptor
    override fun deserialize(decoder: Decoder): JsonArray {
        // The JSON decoder check runs before any element is read, and serialize makes the same
        // check on the encoder before writing.
        decoder.verifyJsonDecoder()
        return JsonArray(ListSerializer(JsonElementSerializer).deserialize(decoder))
    }

  override  fun serialize(encoder: Encoder, value: JsonArray) {
        encoder.verifyJsonEncoder()
        ListSerializer(JsonElementSerializer).serialize(encoder, value)
    }
}
