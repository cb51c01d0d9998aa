/*
 * Serializes Kotlin Unit by forwarding the descriptor, encoding and decoding to a delegate built
 * around the Unit value.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Public serializer for [Unit] that delegates to [UnitSerializerDelegate].
 */
public object UnitSerializer : KSerializer<Unit> {
    /**
     * One delegate is created with the object and reused for every call.
     */
    private val serializer = UnitSerializerDelegate(Unit)
    override val descriptor: SerialDescriptor
        get() = serializer.descriptor

    /**
     * Whatever the delegate returns is discarded; this always yields Unit.
     */
    override fun deserialize(decoder: Decoder) {
        serializer.deserialize(decoder)
    }

    override fun serialize(encoder: Encoder, value: Unit) {
        serializer.serialize(encoder, value)
    }
}
