/*
 * Serializes Double values through kotlinx.serialization by passing them straight to the encoder's
 * and decoder's double primitives, under a DOUBLE primitive descriptor.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

public object DoubleSerializer : KSerializer<Double> {
    override val descriptor: SerialDescriptor = PrimitiveDescriptor("kotlin.Double", PrimitiveKinds.DOUBLE)

    override fun serialize(encoder: Encoder, value: Double) = encoder.encodeDouble(value)
    override fun deserialize(decoder: Decoder): Double = decoder.decodeDouble()
}
