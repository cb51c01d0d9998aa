/*
 * Serializes Kotlin strings through the encoder's and decoder's string primitives. Its descriptor
 * marks the value as a primitive STRING kind named "kotlin.String".
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object StringSerializer : KSerializer<String> {
    override val descriptor: SerialDescriptor = BasicPrimitiveDescriptor("kotlin.String", PrimitiveKinds.STRING)

    override fun deserialize(decoder: Decoder): String =
        decoder.decodeString()

    override fun serialize(encoder: Encoder, value: String) =
        encoder.encodeString(value)
}
