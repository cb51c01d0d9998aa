/*
 * Serializer for kotlin.Nothing, which has no values. It describes the type with
 * NothingDescriptor, and both deserialize and serialize throw SerializationException.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object NothingSerializer : KSerializer<Nothing> {
    override val descriptor: SerialDescriptor = NothingDescriptor

    override fun deserialize(decoder: Decoder): Nothing {
        throw SerializationException("'kotlin.Nothing' does not have instances")
    }

    override fun serialize(encoder: Encoder, value: Nothing) {
        throw SerializationException("'kotlin.Nothing' cannot be serialized")
    }
}
