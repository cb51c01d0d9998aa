/*
 * Serializes a Boolean by handing it straight to the encoder's boolean slot and reading it back
 * from the decoder's, described as the primitive kind named kotlin.Boolean.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object BooleanSerializer : KSerializer<Boolean> {
    override val descriptor: SerialDescriptor =
        PrimitiveDescriptor("kotlin.Boolean", PrimitiveKinds.BOOLEAN)

    override fun deserialize(decoder: Decoder): Boolean {
        return decoder.decodeBoolean()
    }

    override fun serialize(encoder: Encoder, value: Boolean) {
        encoder.encodeBoolean(value)
    }
}
